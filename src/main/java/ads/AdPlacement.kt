package ads

typealias AdPlacement = app.ads.AdAction
