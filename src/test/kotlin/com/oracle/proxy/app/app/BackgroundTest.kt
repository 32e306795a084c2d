/*
 * Checks the background countdown. Once home is stopped while connected, 30 minutes away end the
 * VPN (state IDEA), and coming back then starts LoadingActivity. Coming back earlier keeps the
 * connection, and recreating the activity is no trip away. The service's clock moves with
 * idleMain's test time, but ProxyActionReceiver's loop runs every 2 s in real time, hence the
 * Thread.sleep calls between idles.
 */
package com.oracle.proxy.app.app

import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import com.oracle.proxy.app.ui.activity.LoadingActivity
import com.oracle.proxy.app.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testutil.idleMain

/** The background countdown; its clock (System.currentTimeMillis) is the test's through instrumentation. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.service"])
class BackgroundTest {
    @Before
    fun freshState() = resetCore()

    private fun connected(): ActivityController<MainActivity> {
        val controller = launchHome()
        controller.get().connect()
        // Six seconds of test time take a connect through Ping and Connecting to Connected.
        idleMain(6_000)
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        return controller
    }

    /** Polls on the IO loop of ProxyActionReceiver, which runs in real time every 2 s. */
    private fun awaitIdle(): Boolean {
        // Each of the 40 rounds sleeps 100 ms of real time, so the roughly 4 s in all cover two
        // runs of the 2 s loop.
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
        // At 29 minutes, after a loop run, the VPN must still be up; one more minute crosses 30
        // and stops it.
        idleMain(29 * 60_000L)
        Thread.sleep(2_500)
        idleMain(1_000)
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        idleMain(60_000)
        assertTrue(awaitIdle())
        // Connecting again while still in the background: the countdown stopped once, and is over.
        controller.get().connect()
        idleMain(6_000)
        Thread.sleep(2_500)
        idleMain(1_000)
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)

        // Earlier starts are cleared, so only the start made by coming back is read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        controller.start()
        assertEquals(LoadingActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
        controller.get().disconnect()
        idleMain(5_000)
    }

    @Test
    fun rotatingTheScreenIsNoTripToTheBackground() {
        val controller = launchHome()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        controller.recreate()
        idleMain()
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun comingBackBeforeThirtyMinutesKeepsTheVpn() {
        val controller = connected()
        controller.pause().stop()
        idleMain(10 * 60_000L)
        controller.start().resume()
        idleMain(30 * 60_000L)
        // awaitIdle returns false when the state never turned IDEA within its polls.
        assertTrue(!awaitIdle())
        assertEquals(ConnectionState.Connected, ProxyController.connectionState)
        controller.get().disconnect()
        idleMain(5_000)
    }
}
