package base

typealias BaseActivity = app.reward.RewardAdActivity
