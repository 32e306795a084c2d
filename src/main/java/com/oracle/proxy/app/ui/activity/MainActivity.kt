/*
 * Hosts the main VPN screen as a Compose view and turns user actions into connect, disconnect and
 * reconnect requests. On setup, prepareUi may ask for notification permission and registers a
 * MainStateHandler as the ProxyController listener; handleIntent then sets the Compose content.
 * connect() runs a chain of checks (VPN consent, network, loaded resources, remaining usage time,
 * country) before reloading a running service or starting a ConnectCoroutine. The activity shares
 * global state with other code: ProxyController's isStopping and isReconnecting flags,
 * Resource.initialized and loaded, and the job kept in SessionState.job. It also holds the rating
 * prompt flag that the Compose screen reads.
 */
package com.oracle.proxy.app.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.chatgpt.mobile.proxy.Core
import com.chatgpt.mobile.proxy.preference.DataStore
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.resource.base.Resource

import kotlinx.coroutines.launch

import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController

import databinding.ActivityMainBinding

import app.analytics.SessionState
import app.analytics.AppPrefs

import app.ui.MainDisconnectCoroutine
import app.ui.MainStateHandler
import app.ui.MainStartupCoroutine
import app.ui.ExitOnVpnCoroutine
import app.ui.ConnectCoroutine
import app.ui.ActivityLogLambda
import app.ui.ActivityResultHandler
import app.ui.MainScreenLambda
import app.ui.MainMenuAction

import app.reward.RewardAdActivity

import app.ui2.HomeViewModel
import app.ads.AdAction
import app.ads.AdType
import androidx.compose.runtime.mutableStateOf
import app.rating.RateDialogState

class MainActivity : RewardAdActivity() {
    private val viewModel by viewModels<HomeViewModel>()

    /**
     * Stamped in connect() just before the Ping state, and read by other code through the
     * companion's getStartTime.
     */
    private var startTime = 0L
    var connectedAt = 0L
    /**
     * The result code is ignored: whatever the launched screen returns, the state goes back to
     * PreAsk.
     */
    private val startLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onStateChange(ConnectionState.PreAsk)
    }

    private val vpnLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_OK, including a dismissed dialog, falls back to the state
        // derived from Resource.initialized. The consent is answered, so the stop flag that
        // connect() set while asking no longer stands (else the next disconnect reconnects).
        ProxyController.isStopping = false
        if (it.resultCode == RESULT_OK) {
            connect()
        } else {
            refreshConnectionState()
        }
    }

    // The result and server screens report back here (ActivityResultHandler kind 0).
    val screenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
    /**
     * Returns the same HomeViewModel instance as viewModelOf().
     */
    val mainViewModel get() = viewModel
    // Counters sent with neo_link2.
    val stats = mutableMapOf<String, Long>()
    // The rating prompt that the result screen asks for when it returns.
    private val ratePrompt = mutableStateOf(false)

    /**
     * The grant or denial is not acted on; prepareUi only asks.
     */
    private val notificationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {

    }

    /**
     * Builds the binding by hand, failing with a NullPointerException that names the resource if
     * the layout has no composeView.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        // The layout's root must be a ConstraintLayout, or this cast throws.
        return ActivityMainBinding(view as ConstraintLayout, composeView)
    }

    override fun prepareUi() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The prompt appears only
        // when the isRequestNotification preference is false and the permission is not yet
        // granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!DataStore.getPreferences().getBoolean("isRequestNotification", false)) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

        ProxyController.listener = MainStateHandler(this@MainActivity)
        viewModel.onShowResult = MainMenuAction(this, 0)
    }

    /**
     * The intent is not read. Each call replaces the whole Compose content.
     */
    override fun handleIntent(intent: Intent?) {
        (binding as ActivityMainBinding).composeView.setContent {
            MainScreenLambda(this)()
        }
    }

    override fun closeActivity() {
        // When the view model is not active, back does nothing, and the activity stays in front.
        if (viewModel.isActive()) {
            moveTaskToBack(true)
        }
    }

    fun connect() {
        // prepare returns null once the user has given VPN consent, and otherwise the intent for
        // the consent dialog. The vpnLauncher result then calls connect() again.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            vpnLauncher.launch(intent)
            Logger.logEvent("neo_pm")
            ProxyController.isStopping = true
            return
        }

        // Wi-Fi, cellular or ethernet counts as a usable network; any failure counts as none
        val isInternetAvailable = runCatching {
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetwork ?: return@runCatching false
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
                ?: return@runCatching false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }.getOrDefault(false)
        // Both conditions must hold. For example, with Wi-Fi up but Resource.loaded still false,
        // the same toast is shown and nothing starts.
        if (!isInternetAvailable || !Resource.loaded.get()) {
            Toast.makeText(this, "Local network is not turned on.", Toast.LENGTH_SHORT)
                .show()
            return
        }

        val addTime = AppPrefs.getTotalAddTime()
        // Zero or negative remaining time blocks the connection before any state change.
        if (addTime <= 0) {
            Toast.makeText(this, "Not enough usage time", Toast.LENGTH_SHORT).show()
            return
        }

        // With no stored code, the default empty string passes this check. The match ignores case,
        // so "cn" also exits.
        val country = DataStore.getPreferences().getString("country_code", "")
        if (country.equals("CN", ignoreCase = true)) {
            lifecycleScope.launch(block = ExitOnVpnCoroutine(this))
            return
        }

        startTime = System.currentTimeMillis()
        viewModel.onStateChange(ConnectionState.Ping)
        // If the service is already initialized, it is reloaded with isReconnecting raised.
        // Otherwise a new ConnectCoroutine runs, and its Job is stored so that
        // refreshConnectionState can cancel it.
        val initialized = Resource.initialized.get()
        if (initialized) {
            ProxyController.isReconnecting = true
            Core.reloadService()
        } else {
            Logger.logEvent("neo_link")
            SessionState.job = lifecycleScope.launch(block = ConnectCoroutine(this))
        }
    }

    fun disconnect() {
        // The Disconnecting state is shown before the stop coroutine starts. Its Job overwrites
        // SessionState.job without cancelling the previous one.
        viewModel.onStateChange(ConnectionState.Disconnecting)
        Logger.logEvent("neo_disLink", ActivityLogLambda(this, 0))
        SessionState.job = lifecycleScope.launch(block = MainDisconnectCoroutine(this))
    }

    fun refreshConnectionState() {
        // Maps the service flag onto the UI. If it is not initialized, any pending connect job is
        // cancelled and the state drops to IDEA.
        if (Resource.initialized.get()) {
            viewModel.onStateChange(ConnectionState.Connected)
        } else {
            SessionState.job?.cancel()
            viewModel.onStateChange(ConnectionState.IDEA)
        }
    }

    fun viewModelOf() = viewModel

    fun isConnected() = ProxyController.isConnected

    /** Shows a full-screen ad; [onDone] runs once the ad flow has ended, shown or not. */
    fun showAd(type: AdType, action: AdAction, onDone: (() -> Unit)?) =
        RewardAdActivity.loadRewardAd(this, type, action, onFailure = onDone)

    /**
     * Forwards the minutes unchanged to startCountdown.
     */
    fun addTime(minutes: Int) = startCountdown(minutes)

    fun setBusy(busy: Boolean) = setLoading(busy)

    fun resetUi() = refreshConnectionState()

    /** After a server change or Reconnect: a running VPN is stopped and, once stopped, connected again. */
    fun refreshState() {
        if (Resource.initialized.get()) {
            // The stop flag is raised before Core.disconnect(), so it already stands when the stop
            // takes effect.
            ProxyController.isStopping = true
            Core.disconnect()
        } else {
            connect()
        }
    }

    fun showRateDialog(show: Boolean) {
        // The Compose screen reads this state through shouldPromptRating, so setting it shows or
        // hides the prompt.
        ratePrompt.value = show
    }

    fun shouldPromptRating() = ratePrompt.value

    /**
     * RateDialogState.visible is global state, not owned by this activity. The left button of the
     * prompt switches to it.
     */
    fun shouldShowRateUsDialog() = RateDialogState.visible.value

    fun rateUsDialogState() = RateDialogState.visible

    // The rating prompt's buttons: not satisfied sends feedback, satisfied opens the star rating.
    fun onReportDialogRightClick() {
        ratePrompt.value = false
        sendFeedbackEmail()
    }

    fun onReportDialogLeftClick() {
        ratePrompt.value = false
        RateDialogState.visible.value = true
    }

    fun onReportDialogCancelClick() {
        ratePrompt.value = false
    }

    /**
     * Static forwards for callers outside the class. triggerConnect and reconnect both call
     * connect() with no difference.
     */
    companion object {
        @JvmStatic fun getStartTime(activity: MainActivity) = activity.startTime
        @JvmStatic fun viewModelOf(activity: MainActivity) = activity.viewModel
        @JvmStatic fun triggerConnect(activity: MainActivity) = activity.connect()
        @JvmStatic fun reconnect(activity: MainActivity) = activity.connect()
        @JvmStatic fun disconnect(activity: MainActivity) = activity.disconnect()
        @JvmStatic fun refreshConnectionState(activity: MainActivity) = activity.refreshConnectionState()
    }

    /**
     * Only calls super. The listener set in prepareUi is not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the consent dialog or another
        // screen. Each time, the session is sent and a new startup coroutine is launched.
        Logger.sendSession()
        lifecycleScope.launch(block = MainStartupCoroutine(this))
    }
}
