package com.oracle.proxy.app.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.analytics.AppPrefs
import app.analytics.SessionState
import app.proxy.vpn.ConnectionListener
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.ui.activity.LoadingActivity
import com.oracle.proxy.app.ui.activity.MainActivity
import com.oracle.proxy.resource.base.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testutil.idleMain
import testutil.tapText
import testutil.texts

/** Connect and disconnect from home, and the checks that come first. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private fun home(transport: Int? = NetworkCapabilities.TRANSPORT_WIFI): MainActivity = launch(transport).get()

    private fun launch(transport: Int? = NetworkCapabilities.TRANSPORT_WIFI): org.robolectric.android.controller.ActivityController<MainActivity> {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (transport != null) shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The user has given the VPN consent.
        ShadowVpnService.setPrepareResult(null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idleMain() }
    }

    @Test
    fun connectGoesPingConnectingConnectedWithTheTimerThenDisconnectGoesIdle() {
        val activity = home()
        activity.connect()
        assertEquals(ConnectionState.Ping, ProxyController.connectionState)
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
        assertTrue(SessionState.getSession()!!.ip.startsWith("127.0.0."))
        idleMain(4_000)
        Thread.sleep(1_500)
        idleMain()
        assertTrue("${activity.texts()}", activity.texts().any { it.startsWith("00:00:0") && it != "00:00:00" })

        activity.disconnect()
        idleMain(5_000)
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
        assertEquals(ConnectionState.IDEA, told.last())
        assertTrue(!Resource.initialized.get())
    }

    @Test
    fun withoutANetworkTheToastShowsAndNothingConnects() {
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
            assertTrue(exits.isEmpty())
            runCatching { idleMain(3_000) }
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(listOf(1), exits)
        assertTrue(activity.isFinishing)
        assertEquals(ConnectionState.IDEA, ProxyController.connectionState)
    }

    private fun connected(): org.robolectric.android.controller.ActivityController<MainActivity> {
        val controller = launch()
        controller.get().connect()
        idleMain(6_000)
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        return controller
    }

    /** Polls on the IO loop of ProxyActionReceiver, which runs in real time every 2 s. */
    private fun awaitIdle(): Boolean {
        repeat(40) {
            Thread.sleep(100)
            idleMain(400)
            if (ProxyController.connectionState == ConnectionState.IDEA) return true
        }
        return false
    }

    @Test
    fun thirtyMinutesInTheBackgroundStopTheVpnAndComingBackShowsTheSplash() {
        val controller = connected()
        controller.pause().stop()
        idleMain(29 * 60_000L)
        Thread.sleep(2_500)
        idleMain(1_000)
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        idleMain(60_000)
        assertTrue(awaitIdle())

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        controller.start()
        assertEquals(LoadingActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

    @Test
    fun comingBackBeforeThirtyMinutesKeepsTheVpn() {
        val controller = connected()
        controller.pause().stop()
        idleMain(10 * 60_000L)
        controller.start().resume()
        idleMain(30 * 60_000L)
        assertTrue(!awaitIdle())
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        controller.get().disconnect()
        idleMain(5_000)
    }
}
