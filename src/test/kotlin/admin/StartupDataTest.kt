/*
 * Robolectric tests of start-up data. Launching the splash must set the loaded flag and bring in
 * the ad units and the add-time. The admin config coroutine must replace the ad units only when
 * the local admin server serves a config. The start-up pings must record the listed servers, a
 * host string carrying options must be refused, and the logger database and buffer must work. Some
 * objects live for the whole process, so tests reset the flags and buffers they assert on.
 */
package admin

import admin.server.AdminConfigServer
import app.ads.AdType
import app.analytics.AppPrefs
import app.database.LogData
import app.database.LogDataFilter
import com.oracle.proxy.app.database.LoggerDatabase
import com.oracle.proxy.app.ui.activity.LoadingActivity
import com.oracle.proxy.resource.base.Resource
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import com.oracle.proxy.resource.BuildConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.idleMain

/** The data that start-up brings in: the admin ad config, the pings, the log database. */
@RunWith(RobolectricTestRunner::class)
class StartupDataTest {
    private val server = AdminConfigServer().start()

    @After
    fun stop() = server.stop()

    /**
     * Polls up to 100 times, 100 ms apart, draining the main looper between checks, so it waits
     * about ten seconds at most. It checks once more at the end, so a condition met during the
     * last pass still counts.
     */
    private fun awaitMain(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            Thread.sleep(100)
            idleMain()
        }
        return done()
    }

    /** The splash from the launcher, over the start-up of NeoApplication. */
    @Test
    fun theStartUpBringsInWhatConnectingNeeds() {
        // Objects outlive a test here; the remote-config listener of this start-up sets it again.
        Resource.loaded.set(false)
        // setup takes the activity through create, start, resume and visible.
        Robolectric.buildActivity(LoadingActivity::class.java).setup()
        idleMain()
        // This passes only if the completion listener ran during idleMain, since loaded was
        // cleared just before the launch.
        assertTrue(Resource.loaded.get())
        // 30 * 60_000L is thirty minutes in milliseconds.
        assertEquals(30 * 60_000L, AppPrefs.getTotalAddTime())
        assertEquals(listOf("ca-app-pub-4486254546736332/7508106964"), AdType.Inter.adUnits.map { it.getAdUnitId() })
        // neo_cold in a new process; the Logger object outlives a test here, so later ones say neo_hot.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "event neo_cold {}" || it.msg == "event neo_hot {}" })
    }

    @Test
    fun anAdConfigServedByTheAdminServerReplacesTheAdUnits() {
        server.give("ad", """{"totalShow":7,"Inter":[{"id":"admin-inter-unit","type":"interstitial","priority":2,"platForm":"admob"}]}""")
        // The URL points at the local server before launch, so the coroutine fetches the JSON
        // served above.
        BuildConfig.ADMIN_CONFIG_URL = server.url
        val job = MainScope().launch { AdminConfigCoroutine() }
        idleMain(30_000)
        // idleMain alone may not see the job finish, so awaitMain keeps polling until it does.
        assertTrue(awaitMain { job.isCompleted })
        assertEquals(listOf("admin-inter-unit"), AdType.Inter.adUnits.map { it.getAdUnitId() })
        assertEquals(7, AdType.Inter.totalShow)
        assertTrue(AdminConfig.getAdString().isNotEmpty())
    }

    /** Without an ad config on the admin server nothing is stored, and the bundled units stay. */
    @Test
    fun withoutAnAdminAdConfigTheBundledUnitsStay() {
        BuildConfig.ADMIN_CONFIG_URL = server.url
        val job = MainScope().launch { AdminConfigCoroutine() }
        // Up to 200 rounds. return@repeat only ends the current round, so the remaining rounds
        // still run but return at once after the job completes.
        repeat(200) {
            if (job.isCompleted) return@repeat
            idleMain(10_000)
            Thread.sleep(20)
        }
        assertTrue(job.isCompleted)
        assertEquals("", AdminConfig.getAdString())
        assertEquals(listOf("ca-app-pub-4486254546736332/7508106964"), AdType.Inter.adUnits.map { it.getAdUnitId() })
    }

    @Test
    fun thePingsOfStartUpRecordTheServersOfTheListAsAnswering() {
        // The pings are not awaited directly, so the test polls for four distinct answering
        // servers.
        assertTrue(awaitMain { PingProbe.uniqueSuccessList().size == 4 })
        val answered = PingProbe.uniqueSuccessList()
        assertEquals(setOf("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"), answered.map { it.ip }.toSet())
        assertTrue(answered.all { it.score > 0.0 })
        assertTrue(ServerList.primaryServers().containsAll(answered))
    }

    @Test
    fun aHostThatIsNoAddressIsNotRun() {
        // The string puts an option before the address. The probe must refuse it with a zero score
        // and an error starting with Invalid host, rather than run it.
        val (score, error) = PingProbe.pingHost("-c 1 127.0.0.1")
        assertEquals(0.0, score, 0.0)
        // The error text doubles as the assertion message, so a failure shows what the probe
        // reported.
        assertTrue(error, error.startsWith("Invalid host"))
    }

    @Test
    fun loggerDbOpensWithItsSchema() {
        // Opening the writable database applies the schema, so the insert fails if log_data or its
        // params column is missing.
        val db = LoggerDatabase.database.openHelper.writableDatabase
        db.execSQL("INSERT INTO log_data (params) VALUES (?)", arrayOf("{\"animal\":\"first_open\"}"))
        // use closes the cursor even when an assertion inside it fails.
        db.query("SELECT params FROM log_data").use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("{\"animal\":\"first_open\"}", c.getString(0))
        }
        assertEquals("logger.db", LoggerDatabase.database.openHelper.databaseName)
    }

    @Test
    fun addedLogsStayBufferedAndFilterByTheirRowIds() {
        // The buffer is process-wide, so it is cleared first to make the two logs added next the
        // only ones in it.
        LoggerDatabase.logBuffer.clear()
        LoggerDatabase.addLogs(listOf(LogData("a", 1), LogData("b", 2)))
        val buffered = LoggerDatabase.getRecentLogs()
        assertEquals(listOf("a", "b"), buffered.map { it.params })
        // The assertion expects the filter built over the buffer to accept an entry equal to a
        // buffered one, (b, 2), and reject one that is absent, (c, 3).
        assertEquals(listOf(true, false), listOf(LogData("b", 2), LogData("c", 3)).map { LogDataFilter(0, buffered)(it) })
    }
}
