package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.LocationCheckActivity

/**
 * The type value picks the call. 0 is IpInfoCard, 1 is ResultView and 2 is TransferStats, all on a
 * StatusScreen. Any other value calls ProgressBar on a LocationCheckActivity.
 */
class DelegatingComposableLambda(
    val receiver: Any,
    val mod: Modifier,
    val changed1: Int,
    val changed2: Int,
    val type: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        when (type) {
            0 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    // The cast throws ClassCastException if receiver is not the class this branch
                    // expects.
                    it as StatusScreen
                    // Bit 0 is set on changed1 so the call is forced. changed2 is passed through
                    // unchanged.
                    it.IpInfoCard(mod, composer, updateChangedFlags(changed1.or(1)), changed2)
                }
            }

            1 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as StatusScreen
                    it.ResultView(mod, composer, updateChangedFlags(changed1.or(1)), changed2)
                }
            }

            2 -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as StatusScreen
                    it.TransferStats(mod, composer, updateChangedFlags(changed1.or(1)), changed2)
                }
            }

            else -> {
                val mod = mod
                val changed2 = changed2
                val changed1 = changed1
                receiver.let {
                    it as LocationCheckActivity
                    it.ProgressBar(mod, composer, updateChangedFlags(changed1.or(1)), changed2)
                }
            }
        }
    }
}
