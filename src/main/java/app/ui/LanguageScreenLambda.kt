package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import com.oracle.proxy.app.ui.activity.LanguageActivity

/**
 * Compose content for LanguageActivity. It is called with a Composer and an Int of change flags,
 * and it always returns Unit.
 */
class LanguageScreenLambda(
    val activity: LanguageActivity
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Throws ClassCastException if p1 is not a Composer or p2 is not a Number.
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()

        // The mask 0xb is binary 1011. For example, changed = 2 or 6 gives 2 here, while changed =
        // 3 gives 3 and falls through to building the content.
        if ((changed and 0xb) == 2 && composer.r()) {
            composer.v()
        } else {
            val mod = Modifier

            mod.I(SizeKt.c)

            // Only the outer box gets the SizeKt.c and window-insets modifier. The column below is
            // built from the bare Modifier.
            val applied = WindowInsetsPadding_androidKt.a(
                WindowInsetsPadding_androidKt.b(SizeKt.c)
            )

            composer.e(733328855)
            val boxMeasure = BoxKt.c(Alignment.Companion.b, false, composer)

            composer.e(-1323940314)
            val locals = composer.C()
            val merged = composer.y()
            val boxContent = LayoutKt.b(applied)
            if (composer.s() !is Applier<*>) {
                ComposablesKt.b()
            }
            ComposeUiNode.Companion.b.let {
                composer.q()
                if (composer.l()) composer.t(it) else composer.z()
            }

            val __c = ComposeUiNode.Companion
            Updater.b(composer, boxMeasure, __c.g)
            Updater.b(composer, merged,   __c.f)
            __c.i.let {
                if (composer.l() || composer.f() != locals)
                    android.support.v4.media.a_2.w(locals, composer, locals, it)
            }
            boxContent.j(SkippableUpdater(composer), composer, 0)
            composer.e(2058660585)
            BoxScopeInstance.let {
                composer.e(-483455358)
                // The column reads its own locals and modifier (l2, m2) rather than reusing the
                // box's locals and merged.
                val colPol = let {
                    val start = Arrangement.d
                    val centerV = Alignment.Companion.m
                    ColumnKt.a(start, centerV, composer)
                }

                composer.e(-1323940314)
                val l2 = composer.C()
                val m2 = composer.y()
                val m3 = mod
                val columnContent = LayoutKt.b(m3)
                if (composer.s() !is Applier<*>) {
                    ComposablesKt.b()
                }
                val fn = ComposeUiNode.Companion.b
                composer.q()
                if (composer.l()) composer.t(fn) else composer.z()

                val Updater2 = ComposeUiNode.Companion
                Updater.b(composer, colPol, Updater2.g)
                Updater.b(composer, m2,    Updater2.f)
                Updater2.i.let {
                    if (composer.l() || composer.f() != l2)
                        android.support.v4.media.a_2.w(l2, composer, l2, it)
                }
                columnContent.j(SkippableUpdater(composer), composer, 0)
                composer.e(2058660585)

                ColumnScopeInstance.let {
                    // Children come in this order: the title button with the language string and
                    // ActivityClickHandler case 0, then the lazy list.
                    IconTextButton(
                        null,
                        StringResources_androidKt.a(com.neovpn.location.startup.block.R.string.language, composer),
                        ActivityClickHandler(0, activity),
                        composer, 0, 1
                    )

                    // The list rows come from LanguageListLambda bound to the same activity the
                    // title button uses.
                    LazyDslKt.a(
                        null, null,
                        PaddingKt.b(20f, 0f, 20f, 80f, 2),
                        false, null, null, null, false,
                        LanguageListLambda(activity),
                        composer, 384, 251
                    )
                }
            }
            composer.F()
            composer.G()
            composer.F()
            composer.F()
            composer.F()
            composer.G()
            composer.F()
            composer.F()
        }

        // The let block ends with a declaration, so it yields Unit, which becomes the return
        // value.
        return let {
            // 随机字符，结果未使用
            var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }

            var moreFiller = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
        }
    }
}
