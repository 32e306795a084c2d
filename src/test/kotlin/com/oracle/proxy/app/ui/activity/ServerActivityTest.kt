/*
 * Checks ServerActivity's list, tabs, result codes, tab indicator and the review dialog it may
 * open. The expected texts come from ProxyConfig.getServerMap, so the tests follow whatever
 * servers the config holds, and a profile created through ProfileManager decides the recent
 * section. The review dialog is recognised by its question text among the dialogs shown after this
 * test instance was built, and scrollFirstPageToEnd moves the list through its ScrollBy semantics
 * action. AppPrefs.isFirstInServerPage is state the review test sets and then expects to be
 * cleared by the first visit.
 */
package com.oracle.proxy.app.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.analytics.AppPrefs
import app.analytics.SessionState
import app.database.ProxyConfig
import com.chatgpt.mobile.proxy.database.PrivateDatabase
import com.chatgpt.mobile.proxy.database.Profile
import com.chatgpt.mobile.proxy.database.ProfileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.composeNodes
import testutil.composeTexts
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class ServerActivityTest {
    @Test
    fun listShowsTabsSmartRecentAndServersThenPickingOneSelectsIt() {
        // Keys are headers with a name and isShowFullName; values are the server lists under them.
        val servers = ProxyConfig.getServerMap()
        assertTrue(servers.isNotEmpty())
        // A server the engine has a profile of is recently used.
        val recent = servers.values.flatten().last()
        // A profile whose host is the server's ip is what puts that server in the recent section.
        ProfileManager.createProfile(Profile(name = recent.displayName, host = recent.ip))
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        val texts = activity.texts()
        // Slicing between the two headings proves the server shows in the recent section itself,
        // not just in the full list.
        val recentSection = texts.subList(texts.indexOf("Recently used"), texts.indexOf("Locations"))
        assertTrue("$recentSection", recent.name in recentSection && recent.city in recentSection)
        for (expected in listOf("Server", "All", "Fastest", "Others", "Recommended", "Smart Server", "Locations")) {
            assertTrue("$expected in $texts", expected in texts)
        }
        for ((header, list) in servers) {
            assertTrue("${header.name} in $texts", header.name in texts)
            for (server in list) {
                // Headers with isShowFullName list full display names; the others list only the
                // city.
                val label = if (header.isShowFullName) server.displayName else server.city
                assertTrue("$label in $texts", label in texts)
            }
        }

        val (header, list) = servers.entries.first()
        val picked = list.last()
        assertTrue(activity.tapText(if (header.isShowFullName) picked.displayName else picked.city))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A pick finishes with RESULT_OK and also becomes SessionState's selected server.
        assertEquals(picked, SessionState.selectedServer)
    }

    @Test
    fun tabsSwitchPagesBackReturnsTwentyAndTheSmartCardSelectsTheSmartServer() {
        val back = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        val names = ProxyConfig.getServerMap().keys.map { it.name }
        for (tab in listOf("Fastest", "Others")) {
            // On the Fastest and Others tabs the Recommended heading is gone, yet at least one
            // header name from the map shows.
            assertTrue(back.tapText(tab))
            idleMain(1_000)
            val texts = back.texts()
            assertFalse("$texts", "Recommended" in texts)
            assertTrue("$texts", texts.any { it in names })
        }
        assertTrue(back.tapText("All"))
        idleMain(1_000)
        assertTrue("Recommended" in back.texts())
        back.closeActivity()
        // closeActivity must finish with result code 20.
        assertEquals(20, shadowOf(back).resultCode)

        val smart = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        assertTrue(smart.tapText("Smart Server"))
        assertEquals(Activity.RESULT_OK, shadowOf(smart).resultCode)
        // The Smart Server card selects admin.ServerConfig's default server and finishes with
        // RESULT_OK.
        assertEquals(admin.ServerConfig.getDefaultServer(), SessionState.selectedServer)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTabIndicatorStandsUnderTheSelectedTab() {
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        assertTrue(activity.tapText("Fastest"))
        idleMain(1_000)
        // The parent of the node showing the text gives the bounds of the whole tab cell, not just
        // its label.
        fun tab(text: String) = composeNodes(activity.window.decorView).first { text in it.texts() }.parent!!.boundsInWindow
        val fastest = tab("Fastest")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Samples the pixel 4 px right of a tab's left edge on the last row of the Fastest tab and
        // compares it with one exact ARGB value.
        fun isIndicator(x: Float) = bitmap.getPixel(x.toInt() + 4, fastest.bottom.toInt() - 1) == 0xFF42B9FF.toInt()
        assertTrue(isIndicator(fastest.left))
        // The All tab's spot must not have that colour, so the indicator followed the selected
        // tab.
        assertFalse(isIndicator(tab("All").left))
    }

    @Test
    fun aFailingProfileQueryLeavesOutTheRecentSection() {
        // Listing first makes the database and its table exist, so the drop below has something to
        // remove.
        PrivateDatabase.profileDao.list()
        // With the table gone the activity's profile query fails; the screen must still build,
        // with Locations but no recent section.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("profile.db", 0, null).use { it.execSQL("DROP TABLE profile") }
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        val texts = activity.texts()
        assertTrue("$texts", "Locations" in texts && "Recently used" !in texts)
    }

    /** Scrolls the first page's list to its top, then to its end (the pager is the other scrollable). */
    private fun scrollFirstPageToEnd(activity: ServerActivity) {
        // The last scrollable node is the first page's list, since the pager's scrollable node
        // comes before it in the tree.
        val list = composeNodes(activity.window.decorView).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        // 100 000 px in each direction overshoots any list, so the list lands at its top and then
        // at its end.
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, -100_000f)
        idleMain()
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100_000f)
        idleMain()
    }

    /**
     * Dialogs already shown when this test instance is built are left out of reviewDialog.
     */
    private val earlierDialogs = ShadowDialog.getShownDialogs().toSet()

    /**
     * The last new dialog that still shows and asks the satisfaction question, or null if none
     * does.
     */
    private fun reviewDialog() = ShadowDialog.getShownDialogs().lastOrNull {
        it !in earlierDialogs && it.isShowing &&
            "Are you satisfied with Sample App?" in composeTexts(it.window!!.decorView)
    }

    private fun reviewDialogShowing(): Boolean = reviewDialog() != null

    @Test
    fun reviewDialogShowsOnceWhenAListEndsAfterTheFirstVisit() {
        // With the first-visit flag set, reaching the list's end on the first visit shows nothing
        // and only clears the flag.
        AppPrefs.isFirstInServerPage = true
        val first = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        scrollFirstPageToEnd(first)
        assertFalse(reviewDialogShowing())
        assertFalse(AppPrefs.isFirstInServerPage)

        val second = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        assertFalse(reviewDialogShowing())
        scrollFirstPageToEnd(second)
        // On the second visit reaching the end shows the dialog.
        assertTrue(reviewDialogShowing())
        // A page change recomposes the screen; the dialog stays.
        assertTrue(second.tapText("Fastest"))
        idleMain(1_000)
        assertTrue(reviewDialogShowing())
        // "later", the dialog's first button
        val dialogView = reviewDialog()!!.window!!.decorView
        composeNodes(dialogView).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleMain()
        assertFalse(reviewDialogShowing())
        // Later dismisses only the dialog; the activity keeps running.
        assertFalse(second.isFinishing)
        scrollFirstPageToEnd(second)
        // Reaching the end again after later shows nothing, so the dialog appears once per
        // activity.
        assertFalse(reviewDialogShowing())
    }
}
