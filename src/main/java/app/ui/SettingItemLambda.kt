/*
 * Keeps one setting row's inputs so the row can be emitted later as a composable call; invoke
 * passes the modifier, title and click action to activity.SettingItem each time it is composed,
 * with every value fixed at construction.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.SettingActivity

/**
 * Holds the arguments of one SettingItem call so it can be run again later.
 */
class SettingItemLambda(
    val activity: SettingActivity,
    val modifier: Modifier,
    val title: String,
    val onClick: () -> Unit,
    val changed: Int,
    val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        // The click action is passed as stored, so the row invokes the same lambda instance on
        // every composition.
        activity.SettingItem(
            modifier,
            title,
            onClick
        )
        run {
            // 随机字符，结果未使用
            var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten().let { pool ->
                (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() }
            }
        }
        run {
            var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten().let { pool ->
                (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() }
            }
        }
    }
}
