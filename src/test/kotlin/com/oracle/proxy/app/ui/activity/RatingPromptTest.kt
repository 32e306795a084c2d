/*
 * Opens the star prompt on MainActivity through onReportDialogLeftClick and checks, through the
 * dialog's Compose semantics, how the star count decides what Rate does. A FakeReviewManager
 * subclass counts launchReviewFlow calls and is placed in ProxyConfig, together with the
 * ReviewInfo it returns, before any tap, so a review launch shows up as launched going from 0 to
 * 1. Taps pick clickable nodes by their position in the semantics tree, so the indexes depend on
 * that order.
 */
package com.oracle.proxy.app.ui.activity

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.database.ProxyConfig
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.composeNodes
import testutil.composeTexts
import testutil.idleMain
import testutil.tapText

/** The star prompt that "satisfied" opens on home (RateUsDialog with RatingContent). */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @Test
    fun rateNeedsAStarThenFourOrFiveStarsAskForAReviewAndFewerOnlyClose() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        var launched = 0
        val fake = object : FakeReviewManager(activity) {
            override fun launchReviewFlow(a: Activity, info: ReviewInfo) = super.launchReviewFlow(a, info).also { launched++ }
        }
        ProxyConfig.reviewManager = fake
        // The fake's request task is read directly through result here, with no wait before it.
        ProxyConfig.reviewInfo = fake.requestReviewFlow().result

        fun openStars(): android.app.Dialog {
            activity.onReportDialogLeftClick()
            idleMain()
            return ShadowDialog.getLatestDialog().also {
                assertTrue("Do you enjoy the app? Please rate us. Thank you!" in composeTexts(it.window!!.decorView))
            }
        }
        /** The close icon, then the five stars, then the rate button. */
        fun tap(dialog: android.app.Dialog, index: Int) {
            // Collects every node that has an OnClick action, in tree order, and invokes the one
            // at index; index 2 is the second star and index 5 the fifth.
            composeNodes(dialog.window!!.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick) }[index].action!!.invoke()
            idleMain()
        }

        var dialog = openStars()
        assertTrue(dialog.window!!.decorView.tapText("Rate"))
        // With no star chosen, Rate only shows this toast and the dialog stays open.
        assertEquals("Tap a star to rate us first", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Two stars, fewer than four, so Rate closes the dialog without launching a review and
        // launched stays 0.
        tap(dialog, 2)
        assertTrue(dialog.window!!.decorView.tapText("Rate"))
        assertFalse(dialog.isShowing)
        assertEquals(0, launched)

        // A new dialog is needed, since the previous one was dismissed.
        dialog = openStars()
        tap(dialog, 5)
        assertTrue(dialog.window!!.decorView.tapText("Rate"))
        assertFalse(dialog.isShowing)
        // Five stars make Rate launch the review flow exactly once.
        assertEquals(1, launched)
    }
}
