package app.ui

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt

import com.oracle.proxy.app.ui.activity.LocationCheckActivity

import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

import widgets.TitleBar

/**
 * Compose content for LocationCheckActivity: a full-size column with a title bar, then either the
 * checking content or CheckResultContent, chosen by LocationCheckActivity.isChecking.
 */
class LocationCheckContent(private val activity: LocationCheckActivity) :
    Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The mask 11 keeps bits 0, 1 and 3 of i. The body is skipped only when those bits equal
        // exactly 2 and composer.r() is also true. For example, i = 2 or 6 can skip, but i = 3 or
        // 10 cannot.
        if ((i and 11) == 2 && composer.r()) {
            composer.v()
        } else {
            val modifier = Modifier
            val fillMaxSize = SizeKt.c
            modifier.I(fillMaxSize)
            val navigationBarsPadding = WindowInsetsPadding_androidKt.a(WindowInsetsPadding_androidKt.b(fillMaxSize))
            composer.e(-483455358)
            val columnMeasurePolicy = ColumnKt.a(Arrangement.d, Alignment.Companion.m, composer)
            composer.e(-1323940314)
            val currentCompositeKeyHash = composer.C()
            val currentCompositionLocalMap = composer.y()
            val function0 = ComposeUiNode.Companion.b
            val materializeModifier = LayoutKt.b(navigationBarsPadding)
            val applier2 = composer.s()
            // An applier that is not an Applier ends in a NullPointerException, so no column node
            // is emitted.
            if (applier2 !is Applier<*>) {
                ComposablesKt.b()
                throw NullPointerException()
            }
            composer.q()
            if (composer.l()) {
                composer.t(function0)
            } else {
                composer.z()
            }
            Updater.b(composer, columnMeasurePolicy, ComposeUiNode.Companion.g)
            Updater.b(composer, currentCompositionLocalMap, ComposeUiNode.Companion.f)
            val keyHashUpdater = ComposeUiNode.Companion.i
            // The key hash read above is written again only when l() is true or f() no longer
            // matches it.
            if (composer.l() || composer.f() != currentCompositeKeyHash) {
                android.support.v4.media.a_2.w(currentCompositeKeyHash, composer, currentCompositeKeyHash, keyHashUpdater)
            }
            android.support.v4.media.a_2.y(0, materializeModifier, SkippableUpdater(composer), composer, 2058660585)
            val columnScopeInstance = ColumnScopeInstance.a
            TitleBar.render(
                null,
                StringResources_androidKt.a(com.neovpn.location.startup.block.R.string.location_check, composer),
                ActivityCallback(2, activity),
                composer,
                0,
                1
            )
            // With the same isChecking value, exactly one of this block and the next is visible:
            // the checking content while it is true, CheckResultContent while it is false.
            AnimatedVisibilityKt.c(columnScopeInstance, LocationCheckActivity.isChecking(activity), null, null, null, null, ComposableLambdaKt.b(composer, 433788552, ActivityContent(0, activity)), composer, 0x180006, 30)
            AnimatedVisibilityKt.c(columnScopeInstance, !LocationCheckActivity.isChecking(activity), null, null, null, null, ComposableLambdaKt.b(composer, 2074780415, CheckResultContent(activity)), composer, 0x180006, 30)
            androidx.compose.foundation.gestures.a_2.C(composer)
        }
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        val list1 = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list1.random(Random) }
        repeat(5) { list1.random(Random) }
    }
}
