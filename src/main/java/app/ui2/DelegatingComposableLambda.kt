/*
 * Implements a no-argument composable function that casts its stored receiver to the screen type
 * its type code chooses and draws one of that type's composables with the stored modifier. Codes
 * 0, 1 and 2 call StatusScreen's IpInfoCard, ResultView and TransferStats, and any other code
 * calls LocationCheckActivity's ProgressBar.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.LocationCheckActivity

/**
 * The receiver has to match the type code, because invoke casts it without a check, and a mismatch
 * throws ClassCastException.
 */
class DelegatingComposableLambda(
    val receiver: Any,
    val mod: Modifier,
    val changed1: Int,
    val changed2: Int,
    val type: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (type) {
            0 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as StatusScreen
                    it.IpInfoCard(mod)
                }
            }

            1 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as StatusScreen
                    it.ResultView(mod)
                }
            }

            2 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as StatusScreen
                    it.TransferStats(mod)
                }
            }

            else -> {
                // Every code outside 0 to 2 lands here, including negative ones, so a code such as
                // 7 draws ProgressBar.
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as LocationCheckActivity
                    it.ProgressBar(mod)
                }
            }
        }
    }
}
