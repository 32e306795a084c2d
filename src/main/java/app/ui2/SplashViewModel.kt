package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import app.ui.theme.parseColor
import androidx.compose.runtime.State
import com.neovpn.location.startup.block.R
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The splash's instance comes from viewModels(). loading, visible and loadingJob live in the
 * companion, so every caller shares one copy.
 */
class SplashViewModel : ViewModel() {
    companion object {
        val instance = SplashViewModel()
        val visible = mutableStateOf(false)
        val loading = mutableStateOf(false)
        var loadingJob: Job? =null
        // The spinner's fill; apart from loadingJob, LoadingCoroutine's setup job.
        var fillJob: Job? = null
        /**
         * Returns the value of loading read before the discarded picks. Calling this during
         * composition subscribes the caller to changes of loading.
         */
        fun isLoading(): Boolean {
            val loadingValue = loading.value
            // Random picks whose results are discarded
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random(Random) }
            repeat(5) { chars.random(Random) }
            return loadingValue
        }
    }

    init {
        // A new splash starts with its ad not known to be loaded, until ResourceStateUpdater checks.
        LoadingState.pending.setValue(true)
    }

    // Whether the splash ad is loaded, so LoadingScreen shows its "Ad is coming…" row: the
    // opposite of LoadingState.pending, which ResourceStateUpdater sets once the ad's load ends.
    val adEnabled: State<Boolean> = derivedStateOf { !LoadingState.pending.value }

    @Composable
    fun appLogo(
        modifier: Modifier = Modifier
    ) {
        Image(
            painter = painterResource(R.mipmap.appname),
            contentDescription = "",
            contentScale = ContentScale.FillWidth,
            modifier =  modifier,
        )
        // Random picks whose results are discarded
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }

    @Composable
    fun loadingSpinner(
        modifier: Modifier = Modifier
    ) {
        Box(
            contentAlignment = Alignment.TopCenter, modifier = modifier
                .fillMaxWidth(0.75f)
                .height(4.dp)
                .background(
                    Color.White.copy(alpha = 0.2f),
                    RoundedCornerShape(3.dp)
                )
        ) {
            // Fill fraction of the track, from 0 to 1. remember keeps it across recompositions,
            // and it starts empty.
            val loaderWidth = remember { Animatable(0f) }
            val lifecycleOwner = LocalLifecycleOwner.current
            val scope = rememberCoroutineScope()
            // fillJob is shared by every spinner, so a new spinner cancels the previous fill
            // before starting its own. Cancelling on dispose stops the animation from outliving
            // this spinner.
            DisposableEffect(lifecycleOwner) {
                fillJob?.cancel()
                fillJob = scope.launch {
                    loaderWidth.animateTo(1f)
                }
                val ownFill = fillJob
                onDispose {
                    ownFill?.cancel()
                }
            }
            // Keyed on the loading flag, so each flip restarts this effect. It fills to 1 while
            // loading and drains to 0 otherwise.
            LaunchedEffect(isLoading()) {
                if (isLoading()) {
                    loaderWidth.animateTo(1f)
                }
                else {
                    loaderWidth.animateTo(0f)
                }
            }
            // The bar is this fraction of a track that spans 75% of the parent width. At 0.5, the
            // bar covers 37.5% of the parent.
            Box(
                Modifier.fillMaxWidth(loaderWidth.value).fillMaxHeight()
                    .background(color = Color.White, RoundedCornerShape(3.dp))
            )
        }
        // Random picks whose results are discarded
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }

    @Composable
    fun iconImage(
        modifier: Modifier = Modifier
    ) {
        // The fixed 192 by 179 dp size is applied after the caller's modifier.
        Image(
            painter = painterResource(R.mipmap.icon),
            contentScale = ContentScale.FillWidth,
            modifier = modifier.size(192.dp, 179.dp),
            contentDescription = ""
        )
        // Random picks whose results are discarded
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }

    @Composable
    fun adPlaceholder(
        modifier: Modifier = Modifier
    ) {
        // Padding follows the background, so the rounded fill spans the full 56 dp row and the
        // content sits inset.
        Row(
            modifier = modifier.height(56.dp)
                .background("#545045".parseColor(), RoundedCornerShape(8.dp))
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painterResource(R.mipmap.audio), "",
            )
            Text(text = stringResource(R.string.ad_coming), color = Color.White,
                fontSize = 16.sp, modifier = Modifier.padding(start = 14.dp), lineHeight = 23.sp,
                fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif)
        }
        // Random picks whose results are discarded
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }
}
