/*
 * Tracks which activities of the app are visible and reacts when the app as a whole moves between
 * foreground and background. Started and stopped activities change a shared counter, and a flag
 * set during configuration changes (such as rotation) keeps those from counting as leaving or
 * returning. When the app returns, it broadcasts a local intent and routes to LoadingActivity;
 * when it leaves, it broadcasts two intents and finishes tracked activities. onCreate does the
 * startup work only in the main process, and registers both the lifecycle callbacks and the
 * receiver for those three actions there, so the counting only happens in that process.
 */
package com.oracle.proxy.app.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.RemoteException

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.chatgpt.mobile.proxy.Core
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.LoadingActivity
import com.oracle.proxy.app.ui.activity.MainActivity
import admin.AdminConfig
import admin.AdminConfigCoroutine
import admin.FetchAdminServerList
import admin.PingProbe
import app.ads3.AdsInitCoroutine
import app.database.ProxyConfig as AppManager
import app.analytics.AppPrefs
import app.service.ProxyActionReceiver
import app.reward.RewardAdActivity
import app.proxy.vpn.ProxyController

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.launch

class NeoApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    var startedCount = 0

    // Set while a stopped activity is being recreated (a rotation), so the count's 1 to 0 and 0
    // to 1 changes around it are no trip to the background.
    private var changingConfigurations = false

    /**
     * Activities created and not yet destroyed, in creation order; read on background to finish
     * all but RewardAdActivity.
     */
    val activities = ArrayList<Activity>()

    // Picks random characters from an alphanumeric pool and discards them.
    private fun injectJunk() {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        injectJunk()
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        injectJunk()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        injectJunk()
    }

    override fun onActivityPaused(activity: Activity) {
        // Pause and resume are forwarded for every activity, so Adjust follows each visible
        // activity.
        Adjust.onPause()
        injectJunk()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
        injectJunk()
    }

    override fun onActivityStarted(activity: Activity) {
        // The flag is read and cleared first, so it only affects the start right after a
        // configuration-change stop. Rotation example: the stop sets it true and the count goes 1
        // to 0 silently; the recreated start reads true and the count goes 0 to 1 with no
        // foreground work.
        val recreated = changingConfigurations
        changingConfigurations = false
        if (++startedCount == 1 && !recreated) {
            inForeground = true
            Logger.launch()
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.oracle.proxy.app.start_foreground"))
            // LoadingActivity itself starting needs no redirect; any other first activity launches
            // LoadingActivity from its own context.
            if (activity is LoadingActivity) {
                injectJunk()
                return
            }
            activity.startActivity(Intent(this, LoadingActivity::class.java))
        }

        injectJunk()
    }

    override fun onActivityStopped(activity: Activity) {
        // Recorded before the decrement so the check below and the next onActivityStarted both see
        // it.
        changingConfigurations = activity.isChangingConfigurations
        // A real trip to the background clears the foreground flag, broadcasts cancel_connect then
        // start_behind_time, and finishes every tracked activity except RewardAdActivity.
        if (--startedCount == 0 && !changingConfigurations) {
            inForeground = false
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.oracle.proxy.app.cancel_connect"))
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.oracle.proxy.app.start_behind_time"))
            for (activityItem in activities) {
                if (activityItem !is RewardAdActivity) {
                    activityItem.finish()
                }
            }
        }

        injectJunk()
    }


    companion object {
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: NeoApplication
    }

    override fun onCreate() {
        super.onCreate()

        instance = this

        injectJunk()

        Core.init(this, MainActivity::class)
        FirebaseApp.initializeApp(this)
        AppPrefs.flag
        // Process name found by matching this pid in runningAppProcesses; null if the service or
        // entry is missing, which makes isMainProcess false and skips all setup below.
        val pm = android.os.Process.myPid().let {
            (getSystemService(ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses
                ?.firstOrNull { p -> p.pid == it }
                ?.processName
        }.also { injectJunk() }
        val isMainProcess = packageName != null && pm != null && pm == packageName

        injectJunk()

        if (isMainProcess) {
            val main = AdminConfig.serverListJob
            if (main == null || !main.isActive) {
                AdminConfig.serverListJob = AppPrefs.scope.launch { FetchAdminServerList() }
            }

            injectJunk()

            val adConfigFetch = AdminConfig.adConfigJob
            if (adConfigFetch?.isActive != true) {
                AdminConfig.adConfigJob = AppPrefs.scope.launch { AdminConfigCoroutine() }
            }

            injectJunk()

            val context = applicationContext ?: this
            val reviewManager = ReviewManagerFactory.create(context)
            AppManager.reviewManager = reviewManager
            reviewManager.requestReviewFlow().addOnCompleteListener(StartupCompleteListener(1))

            injectJunk()

            AppManager.loadAdConfig()
            PingProbe.successList
            PingProbe.launchAdminCheck()
            PingProbe.startPing()
            val success = Firebase.remoteConfig.fetchAndActivate()
            success.addOnCompleteListener(StartupCompleteListener(0))

            injectJunk()

            // Binds the proxy service with ProxyController as callback. If service is still null,
            // startListening is skipped; a RemoteException is swallowed. listenTimeout becomes
            // 1000 ms in every case.
            ProxyController.connection.let { con ->
                con.connect(AppManager.application, ProxyController)
                try {
                    con.service?.startListening(con.serviceCallback, 1000L)
                } catch (_: RemoteException) {
                }
                con.listenTimeout = 1000L
            }

            injectJunk()

            // Registered only here, so startedCount, activities and inForeground never change
            // outside the main process.
            registerActivityLifecycleCallbacks(this)
            val filters = IntentFilter().apply {
                addAction("com.oracle.proxy.app.cancel_connect")
                addAction("com.oracle.proxy.app.start_behind_time")
                addAction("com.oracle.proxy.app.start_foreground")
            }
            // Handles the three actions sent from the lifecycle callbacks above;
            // LocalBroadcastManager delivers them only within this process.
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(ProxyActionReceiver().apply {
                    startTime = 0L.toDuration(DurationUnit.MILLISECONDS)
                }, filters)

            AppManager.startJob()

            Logger.sendFirstOpen()
            Adjust.addSessionCallbackParameter("customer_user_id", Logger.getDistinctId())
            AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION).apply {
                setDelayStart(5.5)
            }.also {
                Adjust.onCreate(it)
            }

            injectJunk()

            AppPrefs.scope.launch(block = AdsInitCoroutine(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            // Zero or negative stored time is reset to 30 × 60 × 1000 = 1,800,000 ms (30 minutes);
            // positive values are kept.
            if (AppPrefs.totalAddTime <= 0) {
                AppPrefs.totalAddTime = 30 * 60 * 1000L
            }

            injectJunk()
        }

        injectJunk()
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals, and changes
     * they make alter the tracking.
     */
    val activitiesRef: ArrayList<Activity>
        get() {
            val list = activities
            injectJunk()
            return list
        }

    val isInForeground: Boolean
        get() {
            val foreground = inForeground
            injectJunk()
            return foreground
        }

    /**
     * True only between a non-rotation 0-to-1 start and a non-rotation 1-to-0 stop; stays false in
     * other processes.
     */
    private var inForeground = false
}
