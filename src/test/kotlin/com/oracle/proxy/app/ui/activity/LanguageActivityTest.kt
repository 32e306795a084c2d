package com.oracle.proxy.app.ui.activity

import com.chatgpt.mobile.proxy.preference.DataStore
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
        assertEquals("fr", DataStore.getDefault().getString("current_app_language", null))
        assertEquals("fr", activity.languageViewModel.languageList().single { it.isSelected }.code)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
