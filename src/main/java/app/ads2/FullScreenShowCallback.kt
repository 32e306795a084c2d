/*
 * Passes the full-screen ad lifecycle callbacks from the Google Mobile Ads SDK on to the caller's
 * lambdas, the shared counters in ProxyConfig and Logger events. A click raises the global click
 * count, logs it against the position's click limit, and sends a generic click event plus one
 * chosen by the slot's adKind. A show raises the show count, and for the three back-navigation
 * actions also the back-show count. It may refresh the ad position and then sends success events.
 * Dismissal and a failure to show both end in onDismissed, so callers carry on the same way after
 * either.
 */
package app.ads2

import app.ads.AdAction
import app.ads.AdType
import app.database.ProxyConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.oracle.proxy.app.firebase.Logger

/**
 * 广告回调封装
 */
class FullScreenShowCallback(
    val onDismissed: (() -> Unit)?,
    val showPosition: AdAction,
    val adHolder: AdSlot,
    val onShown: (() -> Unit)?
) : FullScreenContentCallback() {

    /**
     * Event names for Logger, with one click name and one success name for each AdAction value.
     */
    companion object {
        val clickEvent = "neo_clickad"
        val clickLoading = "neo_clickad_1"
        val clickConnect = "neo_clickad_2"
        val clickDisConnect = "neo_clickad_3"
        val clickResultBack = "neo_clickad_5"
        val clickDisconnectBack = "neo_clickad_4"
        val clickServerListBack = "neo_clickad_6"
        val clickAddTimeInter = "neo_clickad_8"
        val clickAddTimeReward = "neo_clickad_7"
        val successLoading = "neo_success_1"
        val successConnect = "neo_success_2"
        val successDisConnect = "neo_success_3"
        val successResultBack = "neo_success_5"
        val successDisconnectBack = "neo_success_4"
        val successServerListBack = "neo_success_6"
        val successAddTimeInter = "neo_success_8"
        val successAddTimeReward = "neo_success_7"
        val successTypeEvent = "neo_success_type"
    }

    override fun onAdClicked() {

        val loadedAd = adHolder
        val adPosition = loadedAd.getAdPosition()
        // This is a read-modify-write on the shared counter, and the count is read again
        // afterwards so the log shows the stored value.
        ProxyConfig.setCurrentClick(ProxyConfig.getCurrentClick() + 1)
        val clickCount = ProxyConfig.getCurrentClick()
        val clickLimit = adPosition.clickLimit
        adPosition.log("广告点击了 $loadedAd $clickCount/${clickLimit}")
        Logger.logEvent(clickEvent, BundleLambda(1, loadedAd))
        // This is exhaustive over AdAction, so adding an action without an event name stops
        // compilation.
        val des = when (loadedAd.adKind) {
            AdAction.Loading -> clickLoading
            AdAction.Connect -> clickConnect
            AdAction.DisConnect -> clickDisConnect
            AdAction.ResultBack -> clickResultBack
            AdAction.DisconnectBack -> clickDisconnectBack
            AdAction.ServerListBack -> clickServerListBack
            AdAction.AddTimeInter -> clickAddTimeInter
            AdAction.AddTimeReward -> clickAddTimeReward
        }
        // The kind-specific event is sent after the generic click event.
        Logger.logEvent(des)
    }

    override fun onAdDismissedFullScreenContent() {

        onDismissed?.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A failed show reuses the dismiss callback, so a caller waiting for the ad to close is
        // also released when it never appears.
        onDismissed?.invoke()

    }

    override fun onAdShowedFullScreenContent() {

        // onShown runs before any counter changes or logging.
        onShown?.invoke()
        val loadedAd = adHolder
        val adPosition = loadedAd.getAdPosition()
        val position = showPosition

        ProxyConfig.setCurrentShow(ProxyConfig.getCurrentShow() + 1)
        // The current-show count was already raised for every action. Back actions also bump the
        // back-show count and log it against getBackTimes: a stored 2 becomes 3 and logs as 3 of
        // that limit. Other actions log against the position's showLimit.
        val message = if (position == AdAction.ServerListBack || position == AdAction.ResultBack || position == AdAction.DisconnectBack) {
            ProxyConfig.setBackShowTime(ProxyConfig.getBackShowTime() + 1)
            "返回广告展示了  $loadedAd ${ProxyConfig.getBackShowTime()}/${ProxyConfig.getBackTimes()} ShowPosition:${position}"
        } else {
            val showCount = ProxyConfig.getCurrentShow()
            val showLimit = adPosition.showLimit
            "广告展示了  $loadedAd $showCount/${showLimit} ShowPosition:${position}"
        };
        adPosition.log(message)
        val item = loadedAd.adPosition
        // 按广告位序号决定展示后是否刷新，序号 2 的广告位在断开连接时不刷新
        val ordinal = item.ordinal
        // Tracing the condition: ordinal 2 refreshes unless showPosition is DisConnect, ordinals 3
        // and 4 always refresh, and any other ordinal such as 0, 1 or 5 never does.
        if (if (ordinal != 2) ordinal == 3 || ordinal == 4 else position != AdAction.DisConnect) {
            item.refresh()
        }

        // The event is keyed by the slot's adKind, not by showPosition, which the refresh check
        // above uses.
        val des = when (loadedAd.adKind) {
            AdAction.Loading -> successLoading
            AdAction.Connect -> successConnect
            AdAction.DisConnect -> successDisConnect
            AdAction.ResultBack -> successResultBack
            AdAction.DisconnectBack -> successDisconnectBack
            AdAction.ServerListBack -> successServerListBack
            AdAction.AddTimeInter -> successAddTimeInter
            AdAction.AddTimeReward -> successAddTimeReward
        }
        Logger.logEvent(des)
        Logger.logEvent(successTypeEvent, BundleLambda(0, des))
    }
}
