/*
 * Fills a Bundle with two "true"/"false" string flags: whether Resource is initialized, and
 * whether an ad can be shown for this scene.
 */
package app.ads

import android.os.Bundle
import app.database.ProxyConfig
import com.oracle.proxy.resource.base.Resource

class AdEventBundler(
    private val scene: AdAction,
    private val queue: AdQueue,
    private val manager: AdType
) : (Bundle) -> Unit {


    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "ifon",
            if (Resource.initialized.get()) "true" else "false"
        )
        bundle.putString(
            "cashon",
            when (scene) {
                AdAction.ResultBack,
                AdAction.DisconnectBack,
                AdAction.ServerListBack -> {
                    // Back scenes yield true only while getBackShowTime() is below getBackTimes(),
                    // e.g. 2 against 3 gives true.
                    ProxyConfig.getBackShowTime() < ProxyConfig.getBackTimes()
                }

                else -> {
                    // Other scenes yield true when the queue still holds an unexpired ad; the
                    // check also purges expired entries.
                    !queue.purgeAndCheckEmpty(manager)
                }
            }.toString()
        )
    }
}
