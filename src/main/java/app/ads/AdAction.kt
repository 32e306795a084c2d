/*
 * Lists the ad scenes in a fixed order; backScenes marks the scenes that count against the
 * back-show limit in AdType.getSlot.
 */
package app.ads

/** The scenes an ad is shown in; AdSlot.logStart numbers its events by their order. */
enum class AdAction {
    Loading, Connect, DisConnect, ResultBack, DisconnectBack, ServerListBack, AddTimeInter, AddTimeReward;

    companion object {
        val backScenes = setOf(ResultBack, DisconnectBack, ServerListBack)
    }
}
