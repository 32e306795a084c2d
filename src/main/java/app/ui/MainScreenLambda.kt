/*
 * Builds the main screen of MainActivity as composable content. A full-screen column stacks parts
 * drawn by the activity's view model: settings button, status, hint, server card, an add-buttons
 * row shown only while connected, the state indicator and the connect button. Each click goes to a
 * MainActionLambda tagged with its own number. After the column, a rate-us dialog and an animated
 * rating prompt are added, each gated by activity checks.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.a_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.proxy.vpn.ProxyController
import app.proxy.vpn.ConnectionState
import app.rating.RateDialogState
import app.ui2.AddButtonsRow
import app.widget.RateUsDialog
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlin.collections.random
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Implements the composable function type, so an instance can be passed wherever a content lambda
 * is expected. It holds the activity for every call.
 */
class MainScreenLambda(val activity: MainActivity):
    @Composable () -> Unit {
     @Composable
     override fun invoke() {
               // fillMaxSize with status-bar and navigation-bar padding keeps the children inside
               // the window, clear of the system bars, with Top arrangement stacking them from the
               // top.
               Column(
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.CenterHorizontally,
                   modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
                    // In this column the numbers 2 to 7 each go to one click source, and the
                    // number is the only thing that tells these handlers apart.
                    activity.mainViewModel.settingsButton(click = MainActionLambda(activity, 2))
                    activity.mainViewModel.showStatus(
                        Modifier.padding(top = 40.dp).align(Alignment.CenterHorizontally))

                   activity.mainViewModel.hintText(Modifier)
                   activity.mainViewModel.serverCard(Modifier.padding(top = 10.dp), MainActionLambda(activity, 3))
                   // The connection state is read during composition. The extra row appears only
                   // for ConnectionState.Connected, and drops out for any other state.
                   if (ProxyController.connectionState == ConnectionState.Connected) {
                       AddButtonsRow(
                           Modifier.padding(start = 19.dp, top = 10.dp, end = 19.dp),
                           MainActionLambda(activity, 4),
                           MainActionLambda(activity, 5))
                   }

                   // Weight 1f gives stateIndicator all the height the other children leave over,
                   // which keeps connectButton at the bottom.
                   activity.mainViewModel.stateIndicator(Modifier.weight(1f), MainActionLambda(activity, 6))
                   activity.mainViewModel.connectButton(Modifier, MainActionLambda(activity, 7))
               }
              // Both rating checks sit outside the Column, so neither takes part in its vertical
              // arrangement.
              if (activity.shouldShowRateUsDialog()) {
                  RateUsDialog(activity.rateUsDialogState())
              }
              // visible is true only when shouldPromptRating() holds and the stored
              // "isMainShowedRateDialog" flag is false, which is its default when never written.
              // For example, a true prompt with no stored flag shows the content, and a true
              // prompt with the flag true hides it. A false prompt never reads the store.
              AnimatedVisibility(
                  visible = if(activity.shouldPromptRating()){
                      val rateDialogState = RateDialogState.visible
                      // Nothing caches this preference read, so it runs again on each composition
                      // that reaches this branch.
                      val shown = DataStore.preferences().getBoolean("isMainShowedRateDialog", false)
                      // Random picks whose results are discarded
                      val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                      repeat(5){ chars.random(Random) as Char }
                      repeat(5){ chars.random(Random) as Char }
                      !shown
                  }else false,
                  content = VisibilityContentLambda(activity)
              )

          val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
          repeat(5){ chars.random(Random) as Char }
          repeat(5){ chars.random(Random) as Char }
          val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
          repeat(5){ moreChars.random(Random) as Char }
          repeat(5){ moreChars.random(Random) as Char }
     }
}
