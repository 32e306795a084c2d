/*
 * Hosts the three-page server list in the layout's ComposeView. The companion gives composables
 * static access to the view model and the tab titles. The scroll callbacks decide when the review
 * dialog is raised, using the base activity's loading flag together with reviewShown. reload
 * discards the view model and recreates the screen.
 */
package com.oracle.proxy.app.ui.activity

import admin.ProxyServer
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.analytics.AppPrefs
import app.codegen.ActivityServerBinding
import app.reward.RewardAdActivity
import app.ui.ServerCategory
import app.ui.ServerScreen
import app.ui2.ServerListViewModel
import com.neovpn.location.startup.block.R

/**
 * The server list: three tabbed pages of ServerListViewModel. Picking a server selects it and
 * returns RESULT_OK (ServerActionLambda 1-3); back returns 20, which home answers with the
 * ServerListBack ad. The review dialog shows while loading is set, once per screen.
 */
class ServerActivity : RewardAdActivity() {
    private val viewModel by viewModels<ServerListViewModel>()

    /** Set once the review dialog has been shown on this screen. */
    var reviewShown = false

    companion object {
        @JvmStatic
        fun getViewModelValue(activity: ServerActivity): ServerListViewModel = activity.viewModel

        /** Tab titles, one for each page of ServerPagerPageLambda. */
        @JvmStatic
        fun getCategories(activity: ServerActivity): List<ServerCategory> = listOf(
            ServerCategory(R.string.all_servers),
            ServerCategory(R.string.fast_servers),
            ServerCategory(R.string.other_servers),
        )
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_server, null, false)
        // If the layout lacks composeView, this fails immediately with the resource name in the
        // message.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        return ActivityServerBinding(view as ConstraintLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        (binding as ActivityServerBinding).composeViewA.setContent {
            ServerScreen(this)
        }
    }

    override fun closeActivity() {
        // 20 is a custom result code; it is set before finish so that it reaches the caller.
        setResult(20)
        finish()
    }

    fun canShowReview(): Boolean = getLoading()

    /** The end of the first page was reached: after the first visit, ask for a review. */
    fun onListScrolledToEnd(firstVisit: Boolean) {
        // The stored flag is cleared before the check, while firstVisit still holds the value read
        // earlier. Example: on the first visit, firstVisit is true and nothing happens. A later
        // end-of-list with reviewShown false sets loading, which canShowReview then reports as
        // true.
        AppPrefs.isFirstInServerPage = false
        if (!firstVisit && !reviewShown) setLoading(true)
    }

    /** The end of the second or third page was reached. */
    fun onScrolledToEnd(current: ProxyServer?) {
        // Passes the stored flag, so pages two and three follow the same first-visit rule as page
        // one.
        onListScrolledToEnd(AppPrefs.isFirstInServerPage)
    }

    /** Builds the lists again: a new view model, read afresh from the servers in force. */
    fun reload() {
        // Clearing the store first makes recreate build a fresh ServerListViewModel instead of
        // reusing the retained one.
        viewModelStore.clear()
        recreate()
    }
}
