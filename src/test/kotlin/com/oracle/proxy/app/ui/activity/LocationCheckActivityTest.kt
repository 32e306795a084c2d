/*
 * Drives LocationCheckActivity under Robolectric against a local HTTP server that answers the
 * location look-up from a JSON table keyed by the loopback address. startServer must run before
 * the activity is built, because it points BuildConfig.IP_LOOKUP_URL at the server's port; stop
 * closes that server after each test. Frames stay paused, so idleMain alone moves the main
 * looper's clock, while awaitCheckEnd also sleeps in real time for the look-up threads. One test
 * expects progress, then the looked-up fields and stored preferences; the other expects masked
 * text once the clock passes the limit with no server answering.
 */
package com.oracle.proxy.app.ui.activity

import androidx.compose.ui.semantics.SemanticsProperties
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.resource.BuildConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import servers.IpLookupServer
import testutil.composeNodes
import testutil.idleMain
import testutil.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocationCheckActivityTest {
    /**
     * Holds the server from the latest startServer call so stop can close it; it stays null when a
     * test never starts one.
     */
    private var server: HttpServer? = null

    /** Starts the stand-in look-up server (on a free port unless given), with a table entry for this machine. */
    private fun startServer(port: Int = 0): HttpServer {
        val table = File.createTempFile("locations", ".json").apply {
            deleteOnExit()
            writeText("""{"127.0.0.1": {"city": "Springfield", "region": "Oregon", "country_code": "US"}}""")
        }
        return IpLookupServer.start(table, port).also {
            server = it
            // With port 0 the system picks a free port, so the real port is read back from the
            // bound address to build the URL.
            BuildConfig.IP_LOOKUP_URL = "http://127.0.0.1:${it.address.port}/json"
        }
    }

    /** Frames run only as the test lets time pass, so the 45 s bar does not move the clock by itself. */
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() {
        server?.stop(0)
    }

    /**
     * True while any Compose node carries progress-bar range info, which is how the tests find the
     * spinner without depending on its text.
     */
    private fun showsProgress(activity: LocationCheckActivity) =
        composeNodes(activity.window.decorView).any { SemanticsProperties.ProgressBarRangeInfo in it.config }

    /** The look-up runs on other threads, so the clock and real time both pass until the check ends. */
    private fun awaitCheckEnd(activity: LocationCheckActivity) {
        val end = System.currentTimeMillis() + 10_000
        // Bounded by 10 s of real time, so a check that never ends fails the assertions below
        // instead of hanging the run.
        while (LocationCheckActivity.isChecking(activity) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idleMain(20)
        }
        // A final second of clock lets the screen recompose with the result after isChecking turns
        // false.
        idleMain(1000)
    }

    @Test
    fun progressThenTheLookedUpAddressAndLocation() {
        // The server comes up only after the screen shows its progress; the check asks again.
        val port = startServer().apply { stop(0) }.address.port
        val activity = Robolectric.buildActivity(LocationCheckActivity::class.java).setup().get()
        idleMain(20)
        assertTrue(LocationCheckActivity.isChecking(activity))
        assertTrue(showsProgress(activity))
        // Until this line the look-up has nothing to reach, so the test passes only if the
        // activity asks again.
        startServer(port)

        awaitCheckEnd(activity)
        assertFalse(showsProgress(activity))
        val texts = activity.texts()
        for (text in listOf("Ip", "127.0.0.1", "City", "Springfield", "Region", "Oregon", "County", "US")) {
            assertTrue("$text in $texts", text in texts)
        }
        // Both preference keys must hold the values from the server's reply.
        assertEquals("127.0.0.1", DataStore.getStore().getString("user_location_ip", null))
        assertEquals("US", DataStore.getStore().getString("country_code", null))
    }

    @Test
    fun withTheServerStoppedTheMasksShowAfterTheLimit() {
        startServer().stop(0)
        val activity = Robolectric.buildActivity(LocationCheckActivity::class.java).setup().get()
        // 44 s is just under the 45 s bar, so progress must still show; the next 2 s carries the
        // clock past it.
        idleMain(44_000)
        assertTrue(LocationCheckActivity.isChecking(activity))
        assertTrue(showsProgress(activity))
        idleMain(2_000)
        awaitCheckEnd(activity)
        assertFalse(LocationCheckActivity.isChecking(activity))
        val texts = activity.texts()
        assertTrue(texts.toString(), "***.***.***.**" in texts)
        // Exactly three texts equal "**", in addition to the masked address above.
        assertEquals(3, texts.count { it == "**" })
    }
}
