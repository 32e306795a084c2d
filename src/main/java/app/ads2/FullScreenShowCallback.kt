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

    companion object {
        val eventName = "neo_clickad"
        val eventName1 = "neo_clickad_1"
        val eventName2 = "neo_clickad_2"
        val eventName3 = "neo_clickad_3"
        val eventName4 = "neo_clickad_5"
        val eventName4_1 = "neo_clickad_4"
        val eventName5 = "neo_clickad_6"
        val eventName6 = "neo_clickad_8"
        val eventName7 = "neo_clickad_7"
        val successeventName1 = "neo_success_1"
        val successeventName2 = "neo_success_2"
        val successeventName3 = "neo_success_3"
        val successeventName4 = "neo_success_5"
        val successeventName4_1 = "neo_success_4"
        val successeventName5 = "neo_success_6"
        val successeventName6 = "neo_success_8"
        val successeventName7 = "neo_success_7"
        val successeventADnumber = "neo_success_type"
    }

    override fun onAdClicked() {

        val loadedAd = adHolder
        val adPosition = loadedAd.getAdPosition()
        // The count is incremented before it is read, so the first click logs 1 against the
        // position's click limit.
        ProxyConfig.setCurrentClick(ProxyConfig.getCurrentClick() + 1)
        val clickCount = ProxyConfig.getCurrentClick()
        val clickLimit = adPosition.clickLimit
        adPosition.log("广告点击了 $loadedAd $clickCount/${clickLimit}")
        Logger.logEvent(eventName, BundleLambda(1, loadedAd))
        // This is exhaustive over AdAction, so adding an action without an event name stops
        // compilation.
        val des = when (loadedAd.adKind) {
            AdAction.Loading -> eventName1
            AdAction.Connect -> eventName2
            AdAction.DisConnect -> eventName3
            AdAction.ResultBack -> eventName4
            AdAction.DisconnectBack -> eventName4_1
            AdAction.ServerListBack -> eventName5
            AdAction.AddTimeInter -> eventName6
            AdAction.AddTimeReward -> eventName7
        }
        Logger.logEvent(des)
    }

    override fun onAdDismissedFullScreenContent() {

        onDismissed?.invoke()
    }

    /**
     * A failed show calls the same handler as a dismissal, so the caller's flow continues either
     * way.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onDismissed?.invoke()

    }

    override fun onAdShowedFullScreenContent() {

        // This runs before the counters change, so it sees the counts from before this show.
        onShown?.invoke()
        val loadedAd = adHolder
        val adPosition = loadedAd.getAdPosition()
        val position = showPosition

        // Every show counts toward the overall total, and back positions also count toward the
        // separate back counter limited by backTimes.
        ProxyConfig.setCurrentShow(ProxyConfig.getCurrentShow() + 1)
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
        // Ordinals 3 and 4 always refresh, 2 refreshes except on DisConnect, and any other ordinal
        // never does.
        if (if (ordinal != 2) ordinal == 3 || ordinal == 4 else position != AdAction.DisConnect) {
            item.refresh()
        }

        val des = when (loadedAd.adKind) {
            AdAction.Loading -> successeventName1
            AdAction.Connect -> successeventName2
            AdAction.DisConnect -> successeventName3
            AdAction.ResultBack -> successeventName4
            AdAction.DisconnectBack -> successeventName4_1
            AdAction.ServerListBack -> successeventName5
            AdAction.AddTimeInter -> successeventName6
            AdAction.AddTimeReward -> successeventName7
        }
        Logger.logEvent(des)
        // Records the per-kind event name as a parameter under one shared event.
        Logger.logEvent(successeventADnumber, BundleLambda(0, des))
    }
}
