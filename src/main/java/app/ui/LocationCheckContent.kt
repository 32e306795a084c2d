package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oracle.proxy.app.ui.activity.LocationCheckActivity

import kotlin.random.Random
import kotlin.ranges.CharRange

import app.reward.ActivityCallback
import app.ui2.IconTextButton

/**
 * Compose content for LocationCheckActivity: a full-size column with a title bar, then either the
 * checking content or LocationInfoColumn, chosen by LocationCheckActivity.isChecking.
 */
class LocationCheckContent(private val activity: LocationCheckActivity) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            IconTextButton(
                text = stringResource(com.neovpn.location.startup.block.R.string.location_check),
                click = ActivityCallback(2, activity)
            )
            // With the same isChecking value, exactly one of this block and the next is visible:
            // the checking content while it is true, LocationInfoColumn while it is false.
            AnimatedVisibility(LocationCheckActivity.isChecking(activity), content = LocationCheckVisibilityContent(activity))
            AnimatedVisibility(!LocationCheckActivity.isChecking(activity), content = LocationInfoColumn(activity))
        }
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        val list1 = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list1.random(Random) }
        repeat(5) { list1.random(Random) }
    }
}
