/*
 * Opens QuestionActivity and PrivacyActivity and checks their texts. On the FAQ the answers start
 * folded, and tapping a question opens its answer and a second tap folds it. The privacy screen
 * shows its title and section headings.
 */
package com.oracle.proxy.app.ui.activity

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class FaqPrivacyTest {
    @Test
    fun faqRowsOpenAndClose() {
        val activity = Robolectric.buildActivity(QuestionActivity::class.java).setup().get()
        idleMain()
        val question = "Q1. What does this VPN do?"
        // The answer is read from resources, so the check follows the string's current wording.
        val answer = activity.getString(com.neovpn.location.startup.block.R.string.fq_a_1)
        val texts = activity.texts()
        assertTrue(texts.toString(), question in texts && "Q8. How can I check my location?" in texts)
        assertFalse(answer in texts)

        assertTrue(activity.tapText(question))
        // A second of test time lets the row expand before the texts are read again.
        idleMain(1000)
        assertTrue(answer in activity.texts())
        assertTrue(activity.tapText(question))
        idleMain(1000)
        assertFalse(answer in activity.texts())
    }

    @Test
    fun privacyShowsThePolicy() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        idleMain()
        val text = activity.texts().joinToString("\n")
        for (part in listOf("Privacy", "Privacy Policy", "1. Information We Collect", "8. Changes and Contact")) {
            assertTrue(part, part in text)
        }
    }
}
