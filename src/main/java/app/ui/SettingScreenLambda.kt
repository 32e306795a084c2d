package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.SettingActivity
import kotlin.jvm.functions.Function0

/**
 * Holds the arguments of one SettingItem call so it can be run again later with a new Composer.
 */
class SettingScreenLambda(
    val activity: SettingActivity,
    val modifier: Modifier,
    val title: String,
    val onClick: Function0<Unit>,
    val changed: Int,
    val defaultFlags: Int
) : Function2<Any, Any, Any> {
    override fun invoke(composer: Any, p2: Any): Any {
        val c = composer as Composer
        (p2 as Number).toInt()
        activity.SettingItem(
            modifier,
            title,
            onClick,
            c,
            RecomposeScopeImplKt.a(changed or 1),
            defaultFlags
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
        // Always returns Unit, whatever SettingItem does.
        return Unit
    }
}
