/*
 * Drives the location-check screen. handleIntent clears the last answer, sets the Compose content
 * and launches the timed look-up on the lifecycle scope. Shared state lives in two places: the
 * companion's volatile lookupResult, which lookupField reads, and the activity's checking and
 * progress Compose states, which the content reads. The composables below are building blocks for
 * that content: a progress bar while checking, result rows, and clickable info rows.
 */
package com.oracle.proxy.app.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.codegen.ActivityLocationCheckBinding
import app.reward.RewardAdActivity
import app.ui.LocationCheckContent
import app.ui.checkLocationWithTimeout
import com.neovpn.location.startup.block.R
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Looks up this device's public IP and its location (checkLocationWithTimeout, at most 45 s, with
 * a progress bar), then shows IP, city, region and country, or the masks when the look-up failed.
 */
class LocationCheckActivity : RewardAdActivity() {

    /**
     * lookupResult is a static field, so it survives recreation and is shared by every instance;
     * handleIntent resets it so a new visit never shows an older answer. In lookupField, optString
     * returns an empty string for an absent key, and takeIf rejects that. So a missing key and an
     * empty value both yield the default, for example the mask for city.
     */
    companion object {
        /** The last look-up's answer; null until one succeeds. */
        @Volatile
        var lookupResult: JSONObject? = null

        /**
         * This reads a Compose state, so a caller in composition recomposes when checking changes.
         * It returns true from creation until setChecking(false) is called.
         */
        @JvmStatic
        fun isChecking(activity: LocationCheckActivity): Boolean = activity.checking.value

        /** A field of the look-up's answer, or the mask when there is none. */
        @JvmStatic
        fun lookupField(key: String, default: String): String =
            lookupResult?.optString(key)?.takeIf { it.isNotEmpty() } ?: default
    }

    /**
     * Starts as true, so the first composition already shows the checking state.
     */
    private val checking = mutableStateOf(true)

    /** 0 to 1 over the 45 s limit, fed by the animator. */
    val progress = mutableFloatStateOf(0f)

    /**
     * Nullable, so the cancel calls below do nothing while no animator is set.
     */
    var animator: ValueAnimator? = null

    /** Ends (false) or restarts (true) the checking state. */
    fun setChecking(isChecking: Boolean) {
        // Only ending the check cancels the animator. Restarting with true just flips the state
        // and neither resets progress nor touches the animator.
        if (!isChecking) animator?.cancel()
        checking.value = isChecking
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_location_check, null, false)
        // If the layout lacks composeView, this fails immediately with the resource name in the
        // message.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        // The cast assumes the layout's root view is a ConstraintLayout.
        return ActivityLocationCheckBinding(view as ConstraintLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        (binding as ActivityLocationCheckBinding).composeViewA.setContent {
            LocationCheckContent(this)()
        }
        // The answer is cleared before the look-up starts, so lookupField returns the masks, not
        // the previous visit's values, until this look-up succeeds.
        lookupResult = null
        // Because it runs in lifecycleScope, destroying the activity cancels the look-up. this@
        // passes the activity rather than the coroutine scope.
        lifecycleScope.launch { checkLocationWithTimeout(this@LocationCheckActivity) }
    }

    override fun onDestroy() {
        // The animator is cancelled before super, so its updates stop writing progress once the
        // activity is going away.
        animator?.cancel()
        super.onDestroy()
    }

    /** Shown while checking: the progress bar. */
    @Composable
    fun CheckingContent() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bar fills the column's width inside its 20 dp side padding.
            ProgressBar(Modifier.fillMaxWidth())
        }
    }

    @Composable
    fun ProgressBar(modifier: Modifier) {
        // The lambda form of progress reads floatValue when drawing, so animator updates redraw
        // only the bar without recomposing this function's callers.
        LinearProgressIndicator(
            progress = { progress.floatValue },
            modifier = modifier.height(4.dp),
            color = Color.White,
            trackColor = Color.White.copy(alpha = 0.2f)
        )
    }

    /** One result row: the name at the start, the value at the end. */
    @Composable
    fun ShowTitleValue(titleText: String, valueText: String) {
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title takes all the leftover width through weight, which pushes the value to the
            // end; a long value squeezes the title.
            Text(text = titleText, modifier = Modifier.weight(1f), color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp, fontFamily = FontFamily.SansSerif)
            Text(text = valueText, color = Color.White, fontSize = 16.sp, fontFamily = FontFamily.SansSerif, textAlign = TextAlign.End)
        }
    }

    /** A clickable row with a title over a subtitle. */
    @Composable
    fun InfoRow(modifier: Modifier, title: String, subtitle: String, onClick: () -> Unit) {
        // The order of modifiers matters here. background comes before clickable so the ripple
        // draws over the fill, and padding comes last so the inset sits inside the clickable area
        // and the whole tile responds.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFF4B4944), RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(14.dp)
        ) {
            Text(text = title, color = Color.White, fontSize = 16.sp, fontFamily = FontFamily.SansSerif)
            Text(text = subtitle, color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp, fontFamily = FontFamily.SansSerif)
        }
    }
}
