/*
 * Checks the language picker. It lists ten languages with English selected. A tap stores the pick
 * under current_app_language, marks it selected and starts MainActivity, and home then shows its
 * texts in that language. The tall screen qualifier lets the lazy list compose every row.
 */
package com.oracle.proxy.app.ui.activity

import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.app.resetCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    /** Tall enough for all ten rows of the lazy list. */
    @Config(qualifiers = "w400dp-h1400dp")
    @Test
    fun tenLanguagesAndATapStoresMarksAndReopensHome() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        idleMain()
        val names = listOf("English", "Français", "العربي", "Español", "हिंदी", "Deutsch", "Português", "Italiano", "Bahasa Indonesia", "ภาษาไทย")
        val texts = activity.texts()
        for (name in names) assertTrue("$name in $texts", name in texts)
        assertEquals("en", activity.languageViewModel.languageList().single { it.isSelected }.code)

        assertTrue(activity.tapText("Français"))
        // The pick is stored in DataStore's default preferences and read back by the view model,
        // so both say fr.
        assertEquals("fr", DataStore.getDefault().getString("current_app_language", null))
        assertEquals("fr", activity.languageViewModel.languageList().single { it.isSelected }.code)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** Picks [name] in the picker; the texts of home as the pick reopens it. */
    private fun pickAndOpenHome(name: String): List<String> {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        idleMain()
        assertTrue(activity.tapText(name))
        // Home is built from the very intent the picker started, so whatever that intent carries
        // reaches it.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleMain()
        return home.texts()
    }

    @Config(qualifiers = "w400dp-h1400dp")
    @Test
    fun pickedLanguageShowsHomeInIt() {
        // resetCore returns home to idle, so the German texts checked are the idle ones.
        resetCore()
        val german = pickAndOpenHome("Deutsch")
        for (text in listOf("Inaktiv", "Standort", "Zum Verbinden tippen")) assertTrue("$text in $german", text in german)
        // English, picked after, brings English back and leaves no other locale to the tests after.
        val english = pickAndOpenHome("English")
        for (text in listOf("Idle", "Location", "Press to connect")) assertTrue("$text in $english", text in english)
    }
}
