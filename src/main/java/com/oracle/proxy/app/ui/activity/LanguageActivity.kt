/*
 * Hosts the language picker inside the layout's ComposeView. inflateBinding wraps the inflated
 * layout in a binding, and handleIntent fills that binding's ComposeView with the picker content;
 * the picking itself happens in that content.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.codegen.ActivityLanguageBinding
import app.reward.RewardAdActivity
import app.ui.LanguageScreenLambda
import app.ui2.TokenViewModel
import com.neovpn.location.startup.block.R

/**
 * The ten app languages (LanguageScreenLambda), the current one marked; a tap stores the choice,
 * applies its locale and reopens home (AppLanguageLambda label 0).
 */
class LanguageActivity : RewardAdActivity() {
    val languageViewModel by viewModels<TokenViewModel>()

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_language, null, false)
        // If the layout lacks composeView, this fails immediately with the resource name in the
        // message, instead of failing later on a null dereference.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        // The cast assumes the layout's root view is a ConstraintLayout; any other root throws
        // ClassCastException.
        return ActivityLanguageBinding(view as ConstraintLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        (binding as ActivityLanguageBinding).composeViewA.setContent {
            // LanguageScreenLambda is built with this activity and then invoked, so its content
            // composes right here.
            LanguageScreenLambda(this)()
        }
    }
}
