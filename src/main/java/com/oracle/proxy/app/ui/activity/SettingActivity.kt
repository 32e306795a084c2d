/*
 * Hosts the settings screen in the layout's ComposeView. It gives the screen's content a back
 * action, a read of the review-dialog flag and a shared row composable. reviewDialogShown belongs
 * to the base activity; this class only reads it.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.codegen.ActivitySettingBinding
import app.reward.RewardAdActivity
import app.ui.SettingScreenContent
import app.ui.theme.parseColor
import com.neovpn.location.startup.block.R

/**
 * Settings: language, location check, FAQ, feedback, privacy and rate rows (SettingScreenContent).
 * Rate raises reviewDialogShown, which shows the review dialog until one of its buttons clears it.
 */
class SettingActivity : RewardAdActivity() {

    /** The title bar's back (SettingActionLambda 0). */
    inner class BackAction {
        /**
         * The class is inner so it can call the activity's closeActivity. It is created once as
         * backAction, so the content always gets the same object.
         */
        fun start() = closeActivity()
    }

    val backAction = BackAction()

    fun shouldShowReviewDialog(): Boolean = reviewDialogShown

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // If the layout lacks composeView, this fails immediately with the resource name in the
        // message.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        // The cast assumes the layout's root view is a ConstraintLayout.
        return ActivitySettingBinding(view as ConstraintLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        (binding as ActivitySettingBinding).composeViewA.setContent {
            SettingScreenContent(this)()
        }
    }

    /** One settings row: its name at the start and an arrow at the end; the whole row is clickable. */
    @Composable
    fun SettingItem(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
        // The order of modifiers shapes the row. The outer padding spaces rows apart and leaves a
        // 20 dp side margin. clip comes before background so the fill gets rounded corners, and
        // clickable comes after clip so the ripple stays inside them. The inner 14 dp padding
        // insets the text and arrow without shrinking the tap area.
        Row(
            modifier = modifier
                .padding(start = 20.dp, end = 20.dp, top = 14.dp)
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background("#4B4944".parseColor())
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text take whatever width the 24 dp arrow leaves, so the arrow
            // stays at the end even for long text.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif
            )
            // The arrow is decorative, so contentDescription is null and screen readers announce
            // only the text.
            Image(
                painter = painterResource(id = R.mipmap.more),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
