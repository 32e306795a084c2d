/*
 * Checks SettingActivity's rows and its review dialog. Each row tap is checked against the next
 * started activity, which opened consumes, so taps and checks must alternate. The review test
 * places a counting FakeReviewManager in ProxyConfig before opening the dialog, then opens the
 * dialog once for each of its three buttons, since every choice closes it.
 */
package com.oracle.proxy.app.ui.activity

import android.app.Activity
import android.app.Dialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.composeNodes
import testutil.composeTexts
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private fun settings(): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { idleMain() }

    /**
     * Takes the next started activity off the shadow's list, so each call sees only what the tap
     * just before it opened; null if nothing started.
     */
    private fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun sixRowsEachOpenTheirScreenOrAction() {
        val activity = settings()
        val texts = activity.texts()
        for (row in listOf("Settings", "Language", "Location check", "FAQ", "Feedback", "Privacy", "Rate us")) {
            assertTrue("$row in $texts", row in texts)
        }
        assertTrue(activity.tapText("Language"))
        assertEquals(LanguageActivity::class.java.name, opened(activity))
        assertTrue(activity.tapText("Location check"))
        assertEquals(LocationCheckActivity::class.java.name, opened(activity))
        assertTrue(activity.tapText("FAQ"))
        assertEquals(QuestionActivity::class.java.name, opened(activity))
        assertTrue(activity.tapText("Privacy"))
        assertEquals(PrivacyActivity::class.java.name, opened(activity))

        // No mail app here, so feedback only tells so.
        assertTrue(activity.tapText("Feedback"))
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast())

        // shouldShowReviewDialog stays false until Rate us opens the dialog.
        assertFalse(activity.shouldShowReviewDialog())
        assertTrue(activity.tapText("Rate us"))
        assertTrue(activity.shouldShowReviewDialog())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue("Are you satisfied with Sample App?" in composeTexts(dialog.window!!.decorView))
    }

    /** Taps the review dialog's image buttons in their order: later, not satisfied, satisfied. */
    private fun tapReviewButton(dialog: Dialog, index: Int) {
        // Exactly three clickable nodes are required, so that indexes 0 to 2 name the buttons.
        val buttons = composeNodes(dialog.window!!.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick) }
        assertEquals(3, buttons.size)
        buttons[index].action!!.invoke()
        idleMain()
    }

    @Test
    fun reviewDialogLaterFeedbackAndPlayReview() {
        val activity = settings()
        var launched = 0
        val fake = object : FakeReviewManager(activity) {
            override fun launchReviewFlow(a: Activity, info: ReviewInfo) = super.launchReviewFlow(a, info).also { launched++ }
        }
        ProxyConfig.reviewManager = fake
        ProxyConfig.reviewInfo = fake.requestReviewFlow().result

        activity.tapText("Rate us")
        // Later closes the dialog and leaves shouldShowReviewDialog false.
        tapReviewButton(ShadowDialog.getLatestDialog(), 0)
        assertFalse(activity.shouldShowReviewDialog())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        activity.tapText("Rate us")
        // Not satisfied goes to feedback, which finds no mail app and shows the same toast as the
        // Feedback row.
        tapReviewButton(ShadowDialog.getLatestDialog(), 1)
        assertFalse(activity.shouldShowReviewDialog())
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast())

        activity.tapText("Rate us")
        // Satisfied launches the fake's review flow exactly once.
        tapReviewButton(ShadowDialog.getLatestDialog(), 2)
        assertEquals(1, launched)
    }
}
