/*
 * Builds the splash screen as one horizontally centred column. A weighted empty box pushes
 * everything down, the ad slot appears only when adEnabled is true, and the icon, logo and spinner
 * from splashViewModel follow with fixed gaps.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.SplashViewModel
import com.oracle.proxy.app.ui.activity.LoadingActivity

@Composable
internal fun LoadingScreen(activity: LoadingActivity) {
    Column(
        Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This is the only weighted child, so it takes all height left over by the fixed-size
        // children whatever the 0.5f value is.
        Box(Modifier.weight(0.5f))

        val adEnabled = activity.splashViewModel.adEnabled.value

        if (adEnabled) {
            activity.splashViewModel.adPlaceholder(Modifier)
        }

        Spacer(Modifier.height(100.dp))

        val ui = activity.splashViewModel

        ui.iconImage(Modifier)

        ui.appLogo(Modifier.padding(top = 36.dp))

        ui.loadingSpinner(Modifier.padding(top = 40.dp))

        Spacer(Modifier.height(60.dp))
    }
}
