/*
 * Shows an FAQ screen. inflateBinding builds an ActivityQuestionBinding from the activity_question
 * layout, handleIntent puts FaqScreenContent into its ComposeView, and closeActivity logs an
 * analytics event before the inherited close runs. faqPairs holds question and answer string ids.
 * showFaqItem draws one collapsible row whose expanded flag lives in remembered Compose state.
 * That state object is handed, with the row index, to the click handler built by
 * QuestionActionLambda. isExpanded only reads such a flag.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.Image
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import app.codegen.ActivityQuestionBinding
import app.ui.FaqScreenContent
import androidx.compose.runtime.MutableState
import app.ui.CaptionTextComposable
import app.ui.QuestionActionLambda
import app.ui.theme.parseColor
import app.reward.RewardAdActivity

class QuestionActivity : RewardAdActivity() {
    /**
     * Eight pairs: first is the question id and second the answer id, matched by the same number n
     * in fq_n and fq_a_n.
     */
    val faqPairs = arrayListOf(
        Pair(R.string.fq_1, R.string.fq_a_1),
        Pair(R.string.fq_2, R.string.fq_a_2),
        Pair(R.string.fq_3, R.string.fq_a_3),
        Pair(R.string.fq_4, R.string.fq_a_4),
        Pair(R.string.fq_5, R.string.fq_a_5),
        Pair(R.string.fq_6, R.string.fq_a_6),
        Pair(R.string.fq_7, R.string.fq_a_7),
        Pair(R.string.fq_8, R.string.fq_a_8)
    )

    override fun inflateBinding(): ActivityQuestionBinding {
        // Inflated detached, with no parent and attachToRoot false, as in the privacy screen.
        val view = layoutInflater.inflate(R.layout.activity_question, null, false)
        // Returns null when the layout lacks R.id.composeView, which leads to the exception below.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
        if (composeView == null) {
            val resourceName = view.resources.getResourceName(R.id.composeView)
            val error = NullPointerException("Missing required view with ID: $resourceName")
            // Random characters are picked and discarded.
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random() }
            repeat(5) { chars.random() }
            throw error
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val activityBinding = ActivityQuestionBinding(view as ConstraintLayout, composeView)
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
     * The intent is ignored. Like handleIntent in PrivacyActivity, this casts the inherited
     * binding, and each call replaces the ComposeView content.
     */
    override fun handleIntent(intent: Intent?) = with(binding as ActivityQuestionBinding) {
        composeView.apply {
            setContent {
                FaqScreenContent(this@QuestionActivity)
            }
        }
        // Random characters are picked and discarded.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }


    /**
     * The event is logged before super.closeActivity(), so it is sent while the activity is still
     * open.
     */
    override fun closeActivity() {
        Logger.logEvent("neo_FAQ_back")
        super.closeActivity()
        // Random characters are picked and discarded.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }


    companion object {
        /** A FAQ row's expanded flag. */
        @JvmStatic
        fun isExpanded(state: MutableState<Boolean>): Boolean = state.value
    }

    /**
     * Draws one FAQ row. Tapping the header row invokes the QuestionActionLambda handler with
     * totalIndex, the row's expanded state and 0. The question text, arrow icon, background alpha
     * and answer visibility all follow that state.
     */
    @Composable
    fun showFaqItem(modifier: Modifier = Modifier, totalIndex: Int, question: String, answer: String) {
        // remember keeps the flag across recompositions of this call site. It starts collapsed
        // (false) and is lost once the row leaves composition.
        val expandedState = remember { mutableStateOf(false) }
        // A delegated var, so reading selectedIndex reads expandedState.value.
        var selectedIndex by expandedState

        // Both states use the same base colour: expanded is fully opaque, collapsed is drawn at
        // alpha 0.5.
        val rowColor =
            if (selectedIndex) "#4B4944".parseColor()
            else "#4B4944".parseColor().copy(alpha = 0.5f)

        // Padding comes before background, so the 14dp top gap stays outside the rounded fill.
        Column(
            modifier = modifier
                .padding(top = 14.dp) // top margin
                .fillMaxWidth()
                .background(rowColor, RoundedCornerShape(8.dp))
        ) {
            // Clipping before clickable keeps the touch ripple inside the 8dp rounded corners.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = QuestionActionLambda(totalIndex, expandedState, 0)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text all width left after the 24dp icon. Collapsed it shows
                // one line ending in an ellipsis, expanded it shows every line.
                Text(
                    text = question,
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .padding(horizontal = 14.dp, vertical = 14.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (selectedIndex) Int.MAX_VALUE else 1
                )
                // The icon and its content description switch with the flag: R.mipmap.down when
                // expanded, R.mipmap.more when collapsed.
                Image(
                    painter = painterResource(
                        id = if (selectedIndex) R.mipmap.down else R.mipmap.more
                    ),
                    contentDescription = if (selectedIndex) "collspand" else "Expand",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop
                )
            }
            // The answer is composed only while expanded, with enter and exit animated.
            AnimatedVisibility(visible = selectedIndex) {
                // CaptionTextComposable(answer) returns a value that is invoked with the
                // AnimatedVisibilityScope as its argument.
                CaptionTextComposable(answer)(this)
            }
        }
        // Random characters are picked and discarded.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

}
