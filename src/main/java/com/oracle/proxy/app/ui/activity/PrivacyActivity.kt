/*
 * Shows the privacy text screen in a ComposeView. inflateBinding builds an ActivityPrivacyBinding
 * from the activity_privacy layout, and handleIntent fills that binding's ComposeView with
 * PrivacyScreen. handleIntent casts the inherited binding to ActivityPrivacyBinding, so that
 * binding must be of that type, such as the one inflateBinding returns. Otherwise the cast throws.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.neovpn.location.startup.block.R
import app.codegen.ActivityPrivacyBinding
import app.ui.PrivacyScreen
import app.reward.RewardAdActivity

class PrivacyActivity: RewardAdActivity() {
    /**
     * String resource ids in display order: title, subtitle and its description, main text and its
     * description, then title/description pairs numbered 1 to 8. That makes 21 ids in all.
     */
    val privacyContentIds = arrayListOf(
        R.string.privacy_content_title, // Title
        R.string.privacy_content_sub_title, // Sub Title
        R.string.privacy_content_sub_title_desc, // Sub Title Description
        R.string.privacy_content_main, // Main
        R.string.privacy_content_main_desc, // Main Description
        R.string.privacy_content_title_1,
        R.string.privacy_content_desc_1,
        R.string.privacy_content_title_2,
        R.string.privacy_content_desc_2,
        R.string.privacy_content_title_3,
        R.string.privacy_content_desc_3,
        R.string.privacy_content_title_4,
        R.string.privacy_content_desc_4,
        R.string.privacy_content_title_5,
        R.string.privacy_content_desc_5,
        R.string.privacy_content_title_6,
        R.string.privacy_content_desc_6,
        R.string.privacy_content_title_7,
        R.string.privacy_content_desc_7,
        R.string.privacy_content_title_8,
        R.string.privacy_content_desc_8
    )


    override fun inflateBinding(): ActivityPrivacyBinding {
        // A null parent with attachToRoot false returns a detached root, and no parent layout
        // params are applied to it.
        val view = layoutInflater.inflate(R.layout.activity_privacy, null, false)
        // Searches the inflated tree for R.id.composeView and yields null when the layout has no
        // such view.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
        if (composeView == null) {
            // getResourceName gives the full package:type/name form, so the message names the
            // exact missing id.
            val resourceName = view.resources.getResourceName(R.id.composeView)
            val error = NullPointerException("Missing required view with ID: $resourceName")
            // Random characters are picked and discarded.
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random() }
            repeat(5) { chars.random() }
            throw error
        }
        // Assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val activityBinding = ActivityPrivacyBinding(view as ConstraintLayout, composeView)
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
        val chars1 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars1.random() }
        repeat(5) { chars1.random() }
        val chars2 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars2.random() }
        repeat(5) { chars2.random() }
        val chars3 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars3.random() }
        repeat(5) { chars3.random() }
        val chars4 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars4.random() }
        repeat(5) { chars4.random() }
        return activityBinding
    }

    /**
     * The intent is not read. Each call runs setContent again and replaces whatever Compose
     * content the view held before.
     */
    override fun handleIntent(intent: Intent?) = with(binding as ActivityPrivacyBinding) {
        composeView.apply {
            setContent {
                PrivacyScreen(this@PrivacyActivity)
            }
        }
        // Random characters are picked and discarded.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

}
