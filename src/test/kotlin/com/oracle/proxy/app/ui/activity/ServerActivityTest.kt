package com.oracle.proxy.app.ui.activity

import android.app.Activity
import app.analytics.SessionState
import app.database.ProxyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class ServerActivityTest {
    @Test
    fun listShowsTabsSmartAndServersThenPickingOneSelectsIt() {
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        val texts = activity.texts()
        val servers = ProxyConfig.getServerMap()
        assertTrue(servers.isNotEmpty())
        for (expected in listOf("Server", "All", "Fastest", "Others", "Recommended", "Smart Server", "Locations")) {
            assertTrue("$expected in $texts", expected in texts)
        }
        for ((header, list) in servers) {
            assertTrue("${header.name} in $texts", header.name in texts)
            for (server in list) {
                val label = if (header.isShowFullName) server.city else server.displayName
                assertTrue("$label in $texts", label in texts)
            }
        }

        val (header, list) = servers.entries.first()
        val picked = list.last()
        assertTrue(activity.tapText(if (header.isShowFullName) picked.city else picked.displayName))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(picked, SessionState.sessionState)
    }

    @Test
    fun backReturnsTwentyAndTheSmartCardSelectsTheSmartServer() {
        val back = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        back.closeActivity()
        assertEquals(20, shadowOf(back).resultCode)

        val smart = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        assertTrue(smart.tapText("Smart Server"))
        assertEquals(Activity.RESULT_OK, shadowOf(smart).resultCode)
        assertEquals(admin.ServerConfig.getDefaultServer(), SessionState.sessionState)
    }
}
