/*
 * Base activity for screens that show rewarded ads and run a countdown. onCreate inflates the
 * subclass's binding, passes the launch intent to handleIntent, installs status-bar and back
 * handling, and then calls prepareUi. Subclasses can therefore rely on the binding existing and
 * the intent being handled before their UI setup runs. The progress, loading and review-dialog
 * flags live in Compose state objects, so UI that reads them through the getters recomposes when
 * they change. Ad work runs in lifecycleScope coroutines, which are cancelled when the activity is
 * destroyed.
 */
package app.reward

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import com.zackratos.ultimatebarx.ultimatebarx.statusBarOnly
import app.ads.AdType
import app.ads.AdAction
import app.ads2.AdSlot
import app.database.ProxyConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class RewardAdActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INT = 0

        /**
         * Launches the job in the given activity's lifecycleScope and returns immediately, without
         * waiting for the ad; both callbacks are optional and are passed through unchanged.
         */
        fun loadRewardAd(
            activity: RewardAdActivity,
            adType: AdType,
            action: AdAction,
            onCompleted: (() -> Unit)? = null,
            onFailure: (() -> Unit)? = null,
            prioritizeNewAds: Boolean = true
        ) {
            activity.lifecycleScope.launch {
                ShowInterstitialJob(activity, adType, action, onCompleted, onFailure, prioritizeNewAds)
            }
        }
    }

    // --- View Management ---
    val binding: ViewBinding by lazy(this::inflateBinding)

    // --- State Management ---
    private val _reviewDialogShown = mutableStateOf(false)
    /**
     * Written only by updateProgress, so its value follows whatever range the driving animator
     * animates over.
     */
    private val _progress = mutableFloatStateOf(0f)
    private val _loading = mutableStateOf(false)

    val getProgress: Float get() = _progress.floatValue

    fun getLoading(): Boolean = _loading.value

    fun getReviewDialogShown(): Boolean = _reviewDialogShown.value

    // --- Functions to be implemented by child activities ---
    abstract fun inflateBinding(): ViewBinding
    abstract fun handleIntent(intent: Intent?)
    open fun prepareUi() {
        // Default UI preparation
    }

    /**
     * Gives the activity one 133 ms grace period to reach RESUMED. It returns true at once when
     * already resumed, and otherwise returns the result of a single re-check after the delay, with
     * no further retries.
     */
    suspend fun awaitResumed(): Boolean {
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) return true
        delay(133)
        return lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
    }

    open fun closeActivity() {
        finish()
    }

    fun setLoading(value: Boolean) {
        _loading.value = value
    }

    fun setReviewDialogShown(value: Boolean) {
        _reviewDialogShown.value = value
    }

    /**
     * A property view over the same state as the getter/setter pair. The JvmName annotations keep
     * its JVM accessors from clashing with getReviewDialogShown and setReviewDialogShown.
     */
    var reviewDialogShown: Boolean
        @JvmName("reviewDialogShownValue") get() = getReviewDialogShown()
        @JvmName("reviewDialogShownSet") set(value) = setReviewDialogShown(value)

    fun updateProgress(animator: ValueAnimator) {
        // The cast assumes a float-valued animator; an animator producing Int values would throw
        // ClassCastException here.
        _progress.floatValue = animator.animatedValue as Float
    }

    /** The four-argument form used from the countdown: [loadRewardAd] for this activity. */
    fun loadRewardAd(adType: AdType, action: AdAction, onCompleted: (() -> Unit)?, onFailure: (() -> Unit)?) =
        Companion.loadRewardAd(this, adType, action, onCompleted, onFailure)

    // --- Listeners Initialization ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to binding, which runs inflateBinding through the lazy delegate; later
        // reads reuse the same instance.
        setContentView(binding.root)

        // Runs before prepareUi, so UI setup can depend on any state that handleIntent sets.
        handleIntent(intent)
        Logger.sendSessionStart()

        val fullscreen = ActivityCallback(this, 0)
        statusBarOnly(fullscreen)

        val onBackPressedCallback = ActivityCallback(this, 1)
        onBackPressedDispatcher.addCallback(onBackPressed = onBackPressedCallback)

        prepareUi()
    }

    fun sendFeedbackEmail() {
        try {
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
            }
            // resolveActivity returns null when no installed app handles mailto. In that case the
            // same toast as the failure path is shown instead of starting an activity.
            if (emailIntent.resolveActivity(application.packageManager) != null) {
                startActivity(emailIntent)
            } else {
                Toast.makeText(application, getString(R.string.email_app_not_installed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            // Any exception from building or starting the intent ends in the same toast, so
            // callers never see the failure.
            Toast.makeText(application, getString(R.string.email_app_not_installed), Toast.LENGTH_SHORT).show()
        }
    }

    // --- Ad Loading and Showing ---

    fun loadAd(adType: AdType, action: AdAction, onCompleted: (() -> Unit)? = null) {
        // Always prefers new ads and never reports failure to the caller; only onCompleted is
        // forwarded.
        loadRewardAd(
            activity = this,
            adType = adType,
            action = action,
            onCompleted = onCompleted,
            onFailure = null,
            prioritizeNewAds = true
        )
    }

    /**
     * Waits 132 ms, then requires the activity to be resumed. If it is still not resumed, this
     * returns false without calling onShow or requesting a reload.
     * A shown ad returns once it closes: true only when its reward was earned.
     */
    suspend fun showRewardAd(adType: AdType, action: AdAction, onShow: (() -> Unit)? = null): Boolean {
        // Combined with awaitResumed, the check happens after 132 ms when already resumed, or the
        // call gives up after about 265 ms.
        delay(132)
        if(!awaitResumed()) return false
        val ad = adType.getSlot(action)
        // Without a loaded rewarded ad, request a new one and let the caller continue
        if (ad == null || ad.loadedAd() !is RewardedAd) {
            adType.reload()
            // onShow runs here even though no ad appears, so callers can continue the same way in
            // both cases.
            onShow?.invoke()
            return false
        }
        val rewardedAd = ad.ad
        // Set from the reward listener and read only after closed.await, so it reflects whether
        // the reward fired before the close callback completed the deferred.
        var earned = false
        if (rewardedAd is RewardedAd) {
            // Bridges the callback-based show into this suspend function: the await below suspends
            // until the lambda given to fullScreenCallback completes this deferred.
            val closed = CompletableDeferred<Unit>()
            rewardedAd.fullScreenContentCallback = ad.fullScreenCallback(action, { onShow?.invoke(); closed.complete(Unit) }, null)
            rewardedAd.onPaidEventListener = ad.paidListener(action)
            // Recorded just before show, so the slot holds the time of this showing.
            ad.showTime = AdSlot.now()
            ad.onShowing()
            rewardedAd.show(this, OnUserEarnedRewardListener { earned = true })
            closed.await()
        }
        return earned
    }

    fun startCountdown(minutesToAdd: Int) {
        val defaultDuration = 3000L

        // Mode 30 takes its length in seconds from the remote settings
        val duration = if (minutesToAdd == 30) {
            // For example, rewardTime 15 gives 15000 ms, and a missing key falls back to 10,
            // giving 10000 ms. Any other mode, such as 60, uses the 3000 ms default.
            val durationInSeconds = ProxyConfig.getPlanConfig().optInt("rewardTime", 10)
            durationInSeconds * 1000L
        } else {
            defaultDuration
        }

        // Loading is set before the coroutine starts; nothing in this method clears it afterward.
        setLoading(true)

        lifecycleScope.launch {
            CountdownCoroutine(
                mode = minutesToAdd,
                duration = duration,
                activity = this@RewardAdActivity
            )
        }
    }
}
