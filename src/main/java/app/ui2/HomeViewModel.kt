/*
 * Gates taps with a flag that closes at once and reopens one second after it is asked to, and
 * draws the home screen with Compose: a status circle, a status line, the connected-time text,
 * upload and download speeds, the server card, the settings bar and the connect button.
 * onStateChange writes a new state into ProxyController and opens or closes the gate. The
 * composables pick a layout with when over that state, and their click handlers check isActive
 * before running the action the caller passed in. The Connecting and Disconnecting percentages
 * come from Animatable values that are remembered inside each branch and driven by LaunchedEffect.
 * The companion's getLinkType reports "smart" or "list" by comparing the default server with the
 * selected one.
 */
package app.ui2

import android.text.format.Formatter
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import admin.ConnectionTimer
import admin.ServerConfig
import app.analytics.SessionState.getSelectedServer
import app.analytics.SessionState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.neovpn.location.startup.block.R
import com.oracle.proxy.resource.base.Resource
import app.database.ProxyConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.theme.parseColor
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController

/**
 * Holds a one-way tap gate (inputEnabled) plus the composables for the home screen; every composable
 * reads the connection state from ProxyController rather than from this ViewModel.
 */
class HomeViewModel : ViewModel() {

    @JvmField
    var inputEnabled = true
    /**
     * Holds only the most recent pending reopen coroutine, so that a later close can cancel it.
     */
    private var inputEnableJob: Job? = null

    /**
     * Closing takes effect immediately and opening takes effect after one second. Example: false
     * at t=0 blocks taps; true at t=2s lets taps through from t=3s; a false at t=2.5s cancels that
     * pending job, so taps stay blocked.
     */
    fun setInputEnabled(value: Boolean) {
        // The false path returns before any coroutine is launched, so it never schedules a later
        // reset to true.
        // It cancels one that is still pending.
        if (!value) {
            // Cancelling before writing false stops a reopen that an earlier true call scheduled
            // from reopening the gate after this close.
            inputEnableJob?.cancel()
            inputEnabled = false
            // Picks ten random alphanumeric characters and discards them.
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random() }
            repeat(5) { chars.random() }
            return
        }
        // viewModelScope is cancelled when the ViewModel is cleared, so a pending reopen ends with
        // it and the flag keeps its last value.
        inputEnableJob = viewModelScope.launch {
            // delay is a cancellable suspension, so a cancel() during this second means the
            // assignment below never runs.
            delay(1000)
            inputEnabled = true
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Writes the new state to ProxyController first and then sets the tap gate, so the state and
     * the gate always change together in this order. Of the methods shown, this one and
     * updateState, which forwards to it, are the only ones that write
     * ProxyController.connectionState.
     */
    fun onStateChange(state: ConnectionState) {
        ProxyController.connectionState = state
        // Ping, Connecting and Disconnecting block taps. Connected and IDEA re-open them after the
        // one-second delay in setInputEnabled.
        if (state == ConnectionState.Ping || state == ConnectionState.Connecting || state == ConnectionState.Disconnecting) {
            setInputEnabled(value = false)
        } else {
            // PreAsk also lands here, so it reopens taps after one second, just as Connected and
            // IDEA do.
            setInputEnabled(value = true)
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Loops only the part of the connecting composition between 41% and 85% of its progress.
     * stateIndicator's Connecting branch draws it underneath the connecting_1 image.
     */
    @Composable
    fun connectingAnimationSegment(modifier: Modifier = Modifier) {
        // The composition loads from the assets folder without blocking, and the delegate is null
        // until loading finishes. LottieAnimation draws nothing until then, so the first frames
        // can be empty.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("animations/connecting.json"))
        LottieAnimation(
            composition = composition,
            modifier = modifier,
            clipSpec = LottieClipSpec.Progress(0.41f, 0.85f),
            iterations = LottieConstants.IterateForever
        )
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Loops the first 30% of the ping composition forever. stateIndicator shows it alone, at 65%
     * width, while the state is Ping.
     */
    @Composable
    fun pingAnimation(modifier: Modifier = Modifier) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("animations/ping_connect.json"))
        LottieAnimation(
            composition = composition,
            modifier = modifier,
            clipSpec = LottieClipSpec.Progress(0f, 0.3f),
            iterations = LottieConstants.IterateForever
        )
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Plays the same asset as connectingAnimationSegment, but with no clip spec, so every loop
     * runs the whole composition. The Disconnecting branch of stateIndicator uses it.
     */
    @Composable
    fun connectingAnimation(modifier: Modifier = Modifier) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("animations/connecting.json"))
        LottieAnimation(
            composition = composition,
            modifier = modifier,
            iterations = LottieConstants.IterateForever
        )
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Shows the large circle for the current state. Only the IDEA/PreAsk and Connected images
     * carry a click handler. In Connecting, Disconnecting and Ping a tap does nothing, whatever
     * the gate says.
     */
    @Composable
    fun stateIndicator(modifier: Modifier = Modifier, connectAction: () -> Unit) {
        // Read once per composition. showStatus uses the same branches in a when expression with
        // no else, so the compiler proves that these six cases cover every ConnectionState value.
        val currentState = ProxyController.connectionState
        Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            when (currentState) {
                ConnectionState.IDEA, ConnectionState.PreAsk -> {
                    // The image is square, 45% of the available width. clip(CircleShape) comes
                    // before clickable, which keeps the press ripple inside the circle.
                    Image(
                        modifier = Modifier
                            .fillMaxWidth(0.45f)
                            .aspectRatio(1f)
                            .clip(CircleShape)
                            .clickable { if (isActive()) connectAction() },
                        painter = painterResource(R.mipmap.ic_state_ideal),
                        contentDescription = ""
                    )
                }

                // Later children in a Box draw over earlier ones, so the connecting_1 image sits
                // on top of the looping animation, both centred.
                ConnectionState.Connecting -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        connectingAnimationSegment(Modifier.fillMaxWidth())
                        Image(
                            modifier = Modifier,
                            painter = painterResource(R.mipmap.connecting_1),
                            contentDescription = ""
                        )
                    }
                }

                // These two children go straight into the outer centred Box with no fillMaxSize
                // wrapper. The still state_connected image draws over the full looping animation.
                ConnectionState.Disconnecting -> {
                    connectingAnimation(Modifier.fillMaxWidth())
                    Image(
                        modifier = Modifier
                            .fillMaxWidth(0.45f)
                            .aspectRatio(1f),
                        painter = painterResource(R.mipmap.state_connected),
                        contentDescription = ""
                    )
                }

                // Tapping while connected calls the same connectAction as the idle image; the
                // caller decides what that does.
                ConnectionState.Connected -> {
                    Image(
                        modifier = Modifier
                            .fillMaxWidth(0.45f)
                            .aspectRatio(1f)
                            .clip(CircleShape)
                            .clickable { if (isActive()) connectAction() },
                        painter = painterResource(R.mipmap.state_connected),
                        contentDescription = ""
                    )
                }

                // No image or click handler here, only the ping animation at 65% width with a
                // square aspect ratio.
                ConnectionState.Ping -> {
                    pingAnimation(
                        Modifier
                            .fillMaxWidth(0.65f)
                            .aspectRatio(1f)
                    )
                }
            }
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Shows the connected time, dimmed to half alpha until the Resource.initialized flag reads
     * true. The colour and the time are both read during composition, so the screen changes only
     * when something recomposes this function.
     */
    @Composable
    fun hintText(modifier: Modifier = Modifier) {
        val color = if (Resource.initialized.get()) {
            Color.White
        } else Color.White.copy(alpha = 0.5f)
        Text(
            text = ProxyConfig.formatTime(ConnectionTimer.getConnectedTime()),
            modifier = modifier.padding(top = 12.dp, bottom = 12.dp),
            fontSize = 26.sp, lineHeight = 30.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            color = color
        )
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Builds the state label, with an icon before it in two states. For Connecting and
     * Disconnecting the label ends in a live percentage. The remembered Animatable belongs to the
     * branch, so leaving the state drops it and cancels its effect, and entering the state again
     * restarts at 0%.
     */
    @Composable
    fun showStatus(modifier: Modifier = Modifier) {
        Row(
            modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val text = when (ProxyController.connectionState) {
                ConnectionState.IDEA, ConnectionState.PreAsk -> stringResource(R.string.ideal)
                ConnectionState.Connecting -> {
                    // A remember call inside a when branch is stored at that branch's place in the
                    // composition, so Connecting and Disconnecting each keep their own Animatable.
                    val alpha = remember { Animatable(0f) }
                    // LaunchedEffect(Unit) starts once each time this branch enters the
                    // composition and is cancelled when the branch leaves. It does not restart on
                    // recomposition.
                    LaunchedEffect(Unit) {
                        animateConnectingPercent(alpha)
                    }
                    // Shows the animation progress as a whole percentage, truncated by toInt. For
                    // example, 0.427 becomes "42%"; over the connect timeout it ends at exactly
                    // "100%".
                    val state = stringResource(R.string.connecting) + (alpha.value * 100).toInt() + "%"
                    state
                }
                ConnectionState.Disconnecting -> {
                    // Same pattern as Connecting, with its own slot and
                    // animateDisconnectingPercent as the driver.
                    val alpha = remember { Animatable(0f) }
                    LaunchedEffect(Unit) {
                        animateDisconnectingPercent(alpha)
                    }
                    // toInt truncates here too, so 0.999 shows as "99%" and only a value of
                    // exactly 1 shows "100%".
                    stringResource(R.string.disconnecting) + (alpha.value * 100).toInt() + "%"
                }
                ConnectionState.Connected -> stringResource(R.string.connected)
                ConnectionState.Ping -> stringResource(R.string.ping)
            }
            // These checks read ProxyController again instead of reusing the when result. PreAsk
            // gets its label but no icon, and Connecting, Disconnecting and Ping show text alone.
            if (ProxyController.connectionState == ConnectionState.IDEA) {
                Image(modifier = Modifier.padding(end = 8.dp), painter = painterResource(R.mipmap.ideal), contentDescription = "")
            }
            if (ProxyController.connectionState == ConnectionState.Connected) {
                Image(modifier = Modifier.padding(end = 8.dp), painter = painterResource(R.mipmap.connected), contentDescription = "")
            }

            // The label is white at half alpha in every state; only the text and the optional icon
            // change.
            Text(
                text = text,
                modifier = Modifier,
                fontSize = 18.sp, lineHeight = 21.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                color = Color.White.copy(alpha = 0.5f)
            )
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Splits the width into two equal weighted halves: upload on the left, download on the right.
     */
    @Composable
    fun speedRow(modifier: Modifier = Modifier) {
        Row(
            modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // true selects the upload label, icon and tx rate; false selects download and the rx
            // rate.
            speedItem(Modifier.weight(1f), true)
            speedItem(Modifier.weight(1f), false)
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * One column with an icon, a formatted rate and a label. The from flag picks all three
     * together, so upload always pairs with txRate and download with rxRate.
     */
    @Composable
    fun speedItem(modifier: Modifier = Modifier, from: Boolean) {
        // formatFileSize needs a Context to choose the locale and the unit strings, so the context
        // is taken from the composition here.
        val context = LocalContext.current
        Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            val text = if (from) {
                stringResource(R.string.upload)
            } else {
                stringResource(R.string.download)
            }
            val image = if (from) {
                R.mipmap.upload
            } else {
                R.mipmap.download
            }
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(image),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
            // Read once per composition, so the number on screen changes only when this item
            // recomposes.
            val bytesPerSecond = if (from) {
                SessionState.txRate
            } else {
                SessionState.rxRate
            }
            // Android's formatter uses units of 1000 from Android 7.0 onward, so 1,500,000 bytes
            // per second shows as about 1.5 MB, and "/s" is added after it.
            Text(
                text = Formatter.formatFileSize(context, bytesPerSecond) + "/s",
                modifier = Modifier.padding(top = 14.dp),
                fontSize = 20.sp, lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                color = "#29251D".parseColor()
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 6.dp),
                color = Color.Black.copy(alpha = 0.3f),
                fontSize = 12.sp, lineHeight = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif
            )
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * A rounded pill that shows the default server's flag and name. Taps go straight to
     * serverClick with no check of the input gate. getDefaultServer is called twice per
     * composition, once for the flag and once for the name.
     */
    @Composable
    fun serverCard(modifier: Modifier = Modifier, serverClick: () -> Unit) {
        Row(
            modifier = modifier
                .fillMaxWidth(0.74444443f)
                .height(56.dp)
                .background(color = "#33373D".parseColor(), shape = RoundedCornerShape(30.dp))
                .clip(RoundedCornerShape(30.dp))
                .clickable { serverClick() }
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 40dp circle with 8dp padding on each side leaves 40 − 2×8 = 24dp for the flag
            // image.
            Image(
                modifier = Modifier
                    .size(40.dp)
                    .background(
                        color = "#8B8576".parseColor(),
                        shape = CircleShape
                    )
                    .padding(8.dp),
                painter = painterResource(ServerConfig.getDefaultServer().flag),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
            // weight(1f) gives this column all the width left between the flag and the arrow. A
            // long server name is cut with an ellipsis on one line instead of pushing the arrow
            // out.
            Column(
                Modifier
                    .padding(horizontal = 10.dp)
                    .weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.location),
                    color = "#FFFFFF".parseColor().copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 14.sp
                )
                Text(
                    text = ServerConfig.getDefaultServer().name,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 19.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Image(
                modifier = Modifier.size(16.dp),
                painter = painterResource(R.mipmap.more_new),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * A 56dp bar with 20dp side padding. Only the 24dp gear at the start is clickable; the centred
     * logo has no handler.
     */
    @Composable
    fun settingsButton(modifier: Modifier = Modifier, click: () -> Unit) {
        Box(modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
        ) {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable { click() }
                    .align(Alignment.CenterStart),
                painter = painterResource(R.mipmap.setting_icon),
                contentDescription = ""
            )
            Image(
                modifier = Modifier
                    .align(Alignment.Center),
                painter = painterResource(R.mipmap.neo_vpn),
                contentDescription = ""
            )
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * The caller's modifier is applied to the inner pill, not to the outer Box, so a size or an
     * offset passed in acts on the button itself. The pill's colour, text and clickability follow
     * the current state. Only IDEA/PreAsk and Connected call connectAction, and both go through
     * the isActive gate.
     */
    @Composable
    fun connectButton(modifier: Modifier = Modifier, connectAction: () -> Unit) {
        // The remembered scope is not used further.
        rememberCoroutineScope()
        // Layout: the pill is 56dp tall at the top. The card below has 28dp of top padding and is
        // 168dp tall, so the box measures 28 + 168 = 196dp. The white area starts at 28dp, which
        // is half the pill's height, so the pill overlaps the top edge of the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            val height = 56.dp
            val pillShape = RoundedCornerShape(28.dp)
            Box(
                modifier
                    .fillMaxWidth(0.7f)
                    .height(height)
                    .clip(pillShape)
                    .zIndex(1f)
                    .align(Alignment.TopCenter),
                contentAlignment = Alignment.TopCenter
            ) {
                when (ProxyController.connectionState) {
                    // Green gradient. Tapping starts connectAction if the gate is open.
                    ConnectionState.IDEA, ConnectionState.PreAsk -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            "#5DE11D".parseColor(),
                                            "#3AB206".parseColor()
                                        )
                                    ),
                                    shape = pillShape
                                )
                                .clip(pillShape)
                                .clickable { if (isActive()) connectAction() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.press_to_connect),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.SansSerif,
                                lineHeight = 21.sp
                            )
                        }
                    }

                    ConnectionState.Connecting -> {
                        // 0→1 over the connect timeout as in showStatus, though fadeInAnimation
                        // eases it where showStatus counts linearly; shown as a percentage. It is
                        // remembered per branch and restarts at 0% each time this state is
                        // entered.
                        val alignment = remember {
                            Animatable(
                                initialValue = 0f
                            )
                        }
                        LaunchedEffect(Unit) {
                            fadeInAnimation(alignment)
                        }
                        // There is no click handler, so taps are ignored while connecting. Both
                        // gradient stops are the same colour, which gives a solid fill.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            "#728769".parseColor(),
                                            "#728769".parseColor()
                                        )
                                    ),
                                    shape = pillShape
                                )
                                .clip(pillShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.connecting) + (alignment.value * 100).toInt() + "%",
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.SansSerif,
                                lineHeight = 21.sp
                            )
                        }
                    }

                    // Tappable like the idle pill, with the same gate and the same action, over a
                    // solid colour.
                    ConnectionState.Connected -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            "#58A4BC".parseColor(),
                                            "#58A4BC".parseColor()
                                        )
                                    ),
                                    shape = pillShape
                                )
                                .clip(pillShape)
                                .clickable { if (isActive()) connectAction() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.connected),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.SansSerif,
                                lineHeight = 21.sp
                            )
                        }
                    }
                    // Uses the same fadeInAnimation as Connecting, with its own remembered slot,
                    // so the count starts at 0% on each entry. Not clickable.
                    ConnectionState.Disconnecting -> {
                        val alignment = remember {
                            Animatable(
                                initialValue = 0f
                            )
                        }
                        LaunchedEffect(Unit) {
                            fadeInAnimation(alignment)
                        }
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            "#5A7279".parseColor(),
                                            "#5A7279".parseColor()
                                        )
                                    ),
                                    shape = pillShape
                                )
                                .clip(pillShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.disconnecting) + (alignment.value * 100).toInt() + "%",
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.SansSerif,
                                lineHeight = 21.sp
                            )
                        }
                    }
                    // Same green gradient as the idle state, but with no click handler and the
                    // ping label.
                    ConnectionState.Ping -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            "#5DE11D".parseColor(),
                                            "#3AB206".parseColor()
                                        )
                                    ),
                                    shape = pillShape
                                )
                                .clip(pillShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.ping),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.SansSerif,
                                lineHeight = 21.sp
                            )
                        }
                    }
                }
            }
            // The padding is applied before the background, so the white fill and its rounded top
            // corners start 28dp down, under the lower half of the pill.
            Box(
                modifier = Modifier
                    .padding(top = 28.dp)
                    .fillMaxWidth()
                    .height(168.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(20.dp, 20.dp)
                    )
                    .align(Alignment.BottomCenter)
            ) {
                // The speed row is centred in the card and pushed 20dp down from its top edge.
                speedRow(
                    Modifier
                        .padding(top = 20.dp)
                        .align(Alignment.Center)
                )
            }
        }
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }

    /**
     * Returns a snapshot of inputEnabled. Click handlers call this at tap time, not at composition
     * time, so the check uses the gate's current value.
     */
    fun isActive(): Boolean {
        val running = inputEnabled
        // Picks ten random alphanumeric characters and discards them.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
        return running
    }

    // DelayedFlagSetter sets this once the home screen has settled.
    var isReady = false

    // MainActivity opens the result screen through this.
    var onShowResult: (() -> Unit)? = null

    /**
     * Calls the registered callback only when show is true. A false or an unset callback does
     * nothing.
     */
    fun showResult(show: Boolean) {
        if (show) onShowResult?.invoke()
    }

    /**
     * Forwards to setInputEnabled: false blocks taps at once, true reopens them after one second.
     */
    fun refreshState(running: Boolean) = setInputEnabled(running)

    /**
     * Forwards to onStateChange, so it also writes ProxyController.connectionState and sets the
     * gate.
     */
    fun updateState(state: ConnectionState) = onStateChange(state)

    /**
     * Uses the same snapshot of inputEnabled as the click handlers, so navigation follows the same
     * one-second reopen rule.
     */
    fun canNavigate() = isActive()

    companion object {

        // @JvmStatic lets Java call it as HomeViewModel.getLinkType(). Both servers are read again
        // on every call; nothing is cached.
        @JvmStatic
        fun getLinkType(): String {
            // The when subject is compared with equals. The mode is "smart" only when the default
            // server equals getSelectedServer(), and "list" in every other case.
            val mode = when (ServerConfig.getDefaultServer()) {
                getSelectedServer() -> "smart"
                else -> "list"
            }
            // Picks ten random alphanumeric characters and discards them.
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random() }
            repeat(5) { chars.random() }
            return mode
        }

    }
}

// The same home view model under the names ComposableAction, ConditionalAction, DelayedFlagSetter
// and ActivityLogLambda use.
typealias ContentHost = HomeViewModel
typealias ReviewPromptHolder = HomeViewModel
