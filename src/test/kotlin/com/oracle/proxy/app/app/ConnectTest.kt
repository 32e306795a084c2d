/*
 * Runs connect and disconnect on MainActivity and checks ProxyController's state,
 * Resource.initialized, SessionState's active server and the logged analytics events. It also
 * covers what stops or ends a connect first: no network, no usage time, country code CN, the
 * consent dialog and the connect time limit. launchHome fakes the network and the VPN consent
 * through Robolectric shadows. resetCore sets the shared singletons back to a new process's values
 * before each test.
 */
package com.oracle.proxy.app.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.analytics.AppPrefs
import app.analytics.SessionState
import app.proxy.vpn.ConnectionListener
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import admin.ConnectionTimer
import admin.ServerConfig
import app.ads.AdType
import app.database.ProxyConfig
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.ui.activity.MainActivity
import com.oracle.proxy.resource.base.Resource
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testutil.idleMain
import java.io.File
import java.util.Base64

/** Connect and disconnect from home, and the checks that come first. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /** Objects outlive a test here: start from a fresh process's state. */
    @Before
    fun freshState() = resetCore()

    private fun home(transport: Int? = NetworkCapabilities.TRANSPORT_WIFI): MainActivity = launchHome(transport).get()

    @Test
    fun connectGoesPingConnectingConnectedWithTheTimerThenDisconnectGoesIdle() {
        val activity = home()
        activity.connect()
        assertEquals(ConnectionState.Ping, ProxyController.connectionState)
        // The activity's own listener is wrapped so every state passed to it is recorded and still
        // reaches home. connect() has already set Ping by then, so told starts at Connecting.
        val home = ProxyController.listener!!
        val told = mutableListOf<ConnectionState>()
        ProxyController.listener = object : ConnectionListener {
            override fun onStateChanged(state: ConnectionState) {
                told += state
                home.onStateChanged(state)
            }
        }
        idleMain(6_000)
        assertEquals(listOf(ConnectionState.Connecting, ConnectionState.Connected), told)
        assertTrue(Resource.initialized.get())
        assertTrue(SessionState.getActiveServer()!!.ip.startsWith("127.0.0."))
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // The event carries the server address as rot and linktype=smart because no server was
        // picked; the event list goes into the failure message.
        assertTrue("$events", events.any { it.startsWith("event neo_link0 {rot=127.0.0.") && it.endsWith("linktype=smart}") })
        // The timer counts in real time, so 1.5 s of real sleep must show between 00:00:01 and
        // 00:00:09.
        idleMain(4_000)
        Thread.sleep(1_500)
        idleMain()
        // The home timer shows this (HomeViewModel); the loop counts in real time, every second.
        val shown = ProxyConfig.formatTime(ConnectionTimer.getConnectedTime())
        assertTrue(shown, shown.startsWith("00:00:0") && shown != "00:00:00")

        activity.disconnect()
        idleMain(5_000)
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
        assertEquals(ConnectionState.IDEA, told.last())
        assertTrue(!Resource.initialized.get())
    }

    @Test
    fun aDisconnectAfterTheConsentDialogStaysIdle() {
        val activity = home()
        // A non-null prepare result means consent is still needed, so connect starts the consent
        // activity. It is set back to null before the OK result arrives, so the next prepare
        // passes.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        activity.connect()
        val asked = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        idleMain(6_000)
        assertTrue(Resource.initialized.get())
        activity.disconnect()
        idleMain(10_000)
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
        assertTrue(!Resource.initialized.get())
    }

    @Test
    fun withoutANetworkTheToastShowsAndNothingConnects() {
        // A null transport gives capabilities with no transport, which connect refuses as no
        // network.
        val activity = home(transport = null)
        activity.connect()
        idleMain(6_000)
        assertEquals("Local network is not turned on.", ShadowToast.getTextOfLatestToast())
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
    }

    @Test
    fun withoutUsageTimeTheToastShowsAndNothingConnects() {
        val activity = home()
        AppPrefs.setTotalAddTime(0L)
        activity.connect()
        idleMain(6_000)
        assertEquals("Not enough usage time", ShadowToast.getTextOfLatestToast())
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
    }

    /** A stored country code CN shows the toast, then finishes the app and ends the process. */
    @Test
    fun countryCnShowsTheToastAndExits() {
        val activity = home()
        DataStore.getPreferences().putString("country_code", "CN")
        val exits = mutableListOf<Int>()
        // Refusing System.exit with a throw keeps the test process alive and records the status.
        // The empty checkPermission lets every other check through.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            activity.connect()
            idleMain()
            assertEquals("The laws and policies of Chinese Mainland do not support the use of VPN", ShadowToast.getTextOfLatestToast())
            // The toast comes first and the exit follows later; runCatching absorbs the exception
            // that the exit throws.
            assertTrue(exits.isEmpty())
            runCatching { idleMain(3_000) }
        } finally {
            // Restored in finally so a failed assertion does not leave exit blocked for the tests
            // after.
            System.setSecurityManager(null)
        }
        assertEquals(listOf(1), exits)
        assertTrue(activity.isFinishing)
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
    }

    /** A chosen server is used, and used again after a disconnect; Smart picks an answering one. */
    @Test
    fun aChosenServerIsConnectedAgainAfterADisconnect() {
        val activity = home()
        // Takes the server with host "fra" from all groups of the server map.
        val france = ProxyConfig.getServerMap().values.flatten().first { it.host == "fra" }
        SessionState.selectedServer = france
        repeat(2) {
            activity.connect()
            idleMain(6_000)
            assertEquals(ConnectionState.Connected, ProxyController.connectionState)
            assertEquals(france, SessionState.getActiveServer())
            activity.disconnect()
            idleMain(5_000)
            assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
        }
        // A picked server is logged with linktype=list and its own address, here 127.0.0.3.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "event neo_link0 {rot=127.0.0.3, linktype=list}" })
    }

    /** A connect that does not come up within connectMaxTime (here 3 s) is stopped. */
    @Test
    fun aConnectOverTheTimeLimitIsStopped() {
        // The remote config is read from the file named by remote.config.file. A copy gets
        // neo_peoxy_plan_cfg set to the Base64 of the plan JSON, which has connectMaxTime 3.
        val servers = JSONObject(File(System.getProperty("remote.config.file")).readText())
        val plan = """{"connectMaxTime":3,"logPing":false}"""
        val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        file.writeText(servers.put("neo_peoxy_plan_cfg", Base64.getEncoder().encodeToString(plan.toByteArray())).toString())
        // setProperty returns the previous path; finally restores it so later tests read the usual
        // config.
        val before = System.setProperty("remote.config.file", file.path)
        try {
            val activity = home()
            activity.connect()
            idleMain(6_000)
        } finally {
            System.setProperty("remote.config.file", before)
        }
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
        assertTrue(!Resource.initialized.get())
        assertEquals(null, SessionState.getActiveServer())
        assertTrue(!ProxyController.isConnected)
    }
}

/** Home with a network of [transport] (none for null), the VPN consent given. */
internal fun launchHome(transport: Int? = NetworkCapabilities.TRANSPORT_WIFI): ActivityController<MainActivity> {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // The capabilities get the one transport, or none, and are set on the active network.
    val caps = ShadowNetworkCapabilities.newInstance()
    if (transport != null) shadowOf(caps).addTransportType(transport)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    // The user has given the VPN consent.
    ShadowVpnService.setPrepareResult(null)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idleMain() }
}

/** The state a new process starts with, for the objects that the tests before have changed. */
internal fun resetCore() {
    ShadowChoreographer.reset()
    // Unpaused, because AddTimeTest leaves the Choreographer paused.
    ShadowChoreographer.setPaused(false)
    AdType.entries.forEach { it.queue.entries.clear() }
    ProxyController.connectionState = ConnectionState.IDEA
    ProxyController.isStopping = false
    ProxyController.isReconnecting = false
    Resource.initialized.set(false)
    SessionState.setActiveServer(null)
    // The default server comes back, so a server picked in one test is not used in the next.
    SessionState.selectedServer = ServerConfig.getDefaultServer()
}
