/*
 * Runs the launch screen. inflateBinding wraps the layout's ComposeView, and handleIntent draws
 * the loading UI there and starts the preload coroutine on the lifecycle scope. That coroutine is
 * cancelled if the activity is destroyed.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.codegen.ActivityLoadingBinding
import app.reward.RewardAdActivity
import app.ui.LoadingCoroutine
import app.ui.LoadingScreen
import app.ui2.SplashViewModel
import com.neovpn.location.startup.block.R
import kotlinx.coroutines.launch

/**
 * The splash and the manifest's launcher: icon, name and loading bar (LoadingScreen), while
 * LoadingCoroutine preloads, shows the app-open ad and then opens home.
 */
class LoadingActivity : RewardAdActivity() {
    val splashViewModel by viewModels<SplashViewModel>()

    companion object {
        // A static accessor lets callers that only hold the activity reach the lazily created view
        // model. The first call creates it, so call it only after the activity is attached.
        @JvmStatic
        fun splashViewModelOf(activity: LoadingActivity): SplashViewModel = activity.splashViewModel
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_loading, null, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        return ActivityLoadingBinding(view as ConstraintLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        (binding as ActivityLoadingBinding).composeViewA.setContent {
            LoadingScreen(this)
        }
        // The coroutine is launched after setContent. Each handleIntent call launches another one;
        // the lifecycle scope does not cancel earlier ones.
        lifecycleScope.launch(block = LoadingCoroutine(this))
    }
}
