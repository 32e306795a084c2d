/*
 * Provides the Compose pieces used by the app's screens: a two-button add-time row, three
 * fixed-size dialogs, a tab indicator that follows a pager, and a header with a back image. The
 * dialogs ignore dismiss requests and report taps only through their lambdas, so their callers
 * decide when the dialogs disappear. TabIndicator reads the pager through State objects by way of
 * selectedIndex and currentAmount, which return a state's value. Every composable here ends with
 * the same discarded character draws after its content.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Dialog
import com.neovpn.location.startup.block.R
import kotlin.random.Random
import app.ui.theme.appFontFamily

/**
 * Shows the add-ten and add-thirty images in one row; each click builds a LimitedClickAction with
 * the context, the matching callback and 0 or 1, and invokes it at once.
 */
@Composable
fun AddButtonsRow(
    modifier: Modifier = Modifier,
    onAddTenClick: () -> Unit,
    onAddThirtyClick: () -> Unit
) {
    // The context is read here because CompositionLocal values can only be read during
    // composition, not inside the click lambdas.
    val context = LocalContext.current
    // SpaceEvenly leaves no gaps here, because the two weighted images take all the width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both images use weight(1f), so each takes half of the row width. Clicks go through
        // LimitedClickAction rather than calling the callback directly.
        Image(
            painter = painterResource(id = R.mipmap.add_10),
            contentDescription = "",
            modifier = Modifier
                .weight(1f)
                .clickable { LimitedClickAction(context, onAddTenClick, 0)() })

        // This action is built per click like the first one, so nothing in the action object
        // carries over from one tap to the next.
        Image(
            painter = painterResource(id = R.mipmap.add_30),
            contentDescription = "",
            modifier = Modifier
                .weight(1f)
                .clickable { LimitedClickAction(context, onAddThirtyClick, 1)() })

    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}

/**
 * Shows a fixed 270 by 256 dp popup in which a cancel image at the top end calls close and an OK
 * image at the bottom centre calls okClick.
 */
@Composable
fun ConfirmDialog(
    close: () -> Unit,
    okClick: () -> Unit
) {
    // An empty onDismissRequest means back presses and outside taps do nothing. Neither button
    // removes the dialog, so the caller must stop composing it.
    Dialog(
        onDismissRequest = {  }
    ) {
        // Box draws its children in call order, so the background goes first and the buttons and
        // text sit over it and receive taps.
        Box(
            modifier = Modifier
                .size(270.dp, 256.dp)
        ) {
            Image(
                painter = painterResource(id = R.mipmap.popup_background),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )

            // At 40 dp in the top end corner, this is the only control that calls close.
            Image(
                painter = painterResource(id = R.mipmap.cancel),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.TopEnd)
                    .clickable { close() }
            )

            // The text is fixed and does not depend on any parameter.
            Text(
                text = "Remaining 10 minutes",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                fontFamily = appFontFamily(),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .align(Alignment.Center)
            )

            Image(
                painter = painterResource(id = R.mipmap.oks),
                contentDescription = "",
                modifier = Modifier
                    .size(76.dp, 36.dp)
                    .align(Alignment.BottomCenter)
                    .clickable {
                        // Only okClick runs here; confirming and closing are separate calls, so a
                        // caller that wants both must do both in okClick.
                        okClick.invoke()
                    }
            )
        }
    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}

/**
 * Float formatting switches to scientific notation for large values, so 1e7f shows as Remaining
 * 1.0E7M.
 */
@Composable
fun AmountDialog(amount: Float) {
    // There is no close control and dismissal is ignored, so the dialog stays until the caller
    // drops it.
    Dialog(onDismissRequest = { }) {
        // The image and the text are separate dialog children, not stacked in a sized Box as in
        // the other dialogs.
        Image(
            painter = painterResource(id = R.mipmap.popup_background),
            contentDescription = "",
            modifier = Modifier
                .size(270.dp, 256.dp)
        )
        // The Float is formatted with toString, so 10f shows as "Remaining 10.0M".
        Text(
            text = "Remaining ${amount}M",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            fontFamily = appFontFamily(),
            modifier = Modifier
        )
    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}

/**
 * Draws a sliding underline for a tab row driven by a pager; tabPositions needs an entry at the
 * current page index.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    color: Color,
    tabIndicatorWidth: Float = 1.0f
) {
    // rememberUpdatedState keeps the newest values while the State objects stay the same across
    // recompositions.
    val selectedTabIndex: State<Int> = rememberUpdatedState(pagerState.currentPage)
    // The pager keeps this fraction between -0.5 and 0.5, so the indicator moves at most halfway
    // toward a neighbour before currentPage switches.
    val pageOffsetState: State<Float> = rememberUpdatedState(pagerState.currentPageOffsetFraction)

    // This indexing throws if the selected index is outside tabPositions. The neighbours use
    // getOrNull, so they are null at either end.
    val currentTab: TabPosition = tabPositions[selectedIndex(selectedTabIndex)]
    val previousTab: TabPosition? = tabPositions.getOrNull(selectedIndex(selectedTabIndex) - 1)
    val nextTab: TabPosition? = tabPositions.getOrNull(selectedIndex(selectedTabIndex) + 1)

    // The line sits at the bottom edge of the canvas, so the space the caller gives this canvas
    // decides where the line shows.
    Canvas(modifier = Modifier.fillMaxSize()) {
        // At the first or last tab there is no neighbour, so the current tab stands in.
        val previousTab = previousTab ?: currentTab
        val nextTab = nextTab ?: currentTab
        // Reading the offset state inside the draw block lets offset changes redraw the canvas
        // without recomposing TabIndicator.
        val pageOffset = currentAmount(pageOffsetState)

        val currentTabWidth = currentTab.width.toPx()
        val previousTabWidth = previousTab.width.toPx()
        val nextTabWidth = nextTab.width.toPx()

        // These three are right edges in pixels, left plus width; the start offsets use left edges
        // alone.
        val tabOffset = currentTabWidth + currentTab.left.toPx()
        val lastTabOffset = previousTabWidth + previousTab.left.toPx()
        val nextTabOffset = nextTabWidth + nextTab.left.toPx()

        val indicatorSize: Float
        val indicatorOffsetStart: Float
        val indicatorOffsetEnd: Float

        // The sign of pageOffset picks the neighbour to move toward: positive moves toward
        // nextTab, zero or negative toward previousTab. With pageOffset 0.5, currentTab.left 0px
        // and nextTab.left 100px, indicatorOffsetStart is 50px.
        if (pageOffset > 0) {
            indicatorSize =
                currentTabWidth + pageOffset * (nextTabWidth - currentTabWidth)
            indicatorOffsetStart =
                currentTab.left.toPx() + pageOffset * (nextTab.left.toPx() - currentTab.left.toPx())
            indicatorOffsetEnd = tabOffset + pageOffset * (nextTabOffset - tabOffset)
        } else {
            // The size moves toward the previous tab's width: with current 120px, previous 80px
            // and pageOffset -0.5, it is 120 - 0.5 × 40 = 100px.
            indicatorSize =
                currentTabWidth + pageOffset * (currentTabWidth - previousTabWidth)
            // This branch does the arithmetic in Dp and converts once; the result matches
            // converting each term first, as the other branch does.
            indicatorOffsetStart = (previousTab.left + pageOffset * (currentTab.left -
                    previousTab.left)).toPx()
            // With tabOffset 200px, lastTabOffset 100px and pageOffset -0.5, this is 150px.
            indicatorOffsetEnd = tabOffset + pageOffset * (tabOffset - lastTabOffset)
        }

        // tabIndicatorWidth scales the indicator. With indicatorSize 100px and 0.5, indicatorWidth
        // is 50px and widthDiff is 50px. The default of 1.0 gives a widthDiff of 0.
        val indicatorWidth = indicatorSize * tabIndicatorWidth
        val widthDiff = indicatorSize - indicatorWidth
        // Positive offsets place the line from its start edge; otherwise it is placed from the end
        // edge back by indicatorSize. With the previous tab at 0 to 100px, the current tab at 100
        // to 200px, pageOffset -0.5 and width factor 1, the result is 150 - 100 = 50px, halfway
        // between the two tab starts.
        val indicatorOffset = if (pageOffset > 0) {
            indicatorOffsetStart + widthDiff * pageOffset
        } else {
            indicatorOffsetEnd - indicatorSize - widthDiff * pageOffset }

        // The stroke is centred on the bottom edge, so half of its 2dp falls below the canvas. The
        // line runs 30dp past indicatorWidth.
        drawLine(
            color = color,
            start = Offset(indicatorOffset, size.height),
            end = Offset(indicatorOffset + indicatorWidth + 30.dp.toPx(), size.height),
            strokeWidth = 2.dp.toPx()
        )
    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}

/**
 * Asks whether the user is satisfied, with a later button at the bottom start, not satisfied at
 * the bottom end and satisfied at the bottom centre.
 */
@Composable
fun ReviewDialog(
    close: () -> Unit,
    feedBack: () -> Unit,
    reviewAction: () -> Unit
) {
    // Dismissal is ignored. "later" calls close, "n_satisfied" calls feedBack and "yes_satisfied"
    // calls reviewAction, and none of them hides the dialog itself.
    Dialog(
        onDismissRequest = { }
    ) {
        // The text and all three buttons are aligned inside this fixed box, so the dialog never
        // grows with its content.
        Box(
            modifier = Modifier.size(270.dp, 256.dp)
        ) {
            Image(
                painter = painterResource(id = R.mipmap.popup_background),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )

            // The 30 dp padding on every side leaves the text 210 dp of the box's 270 dp width.
            Text(
                text = "Are you satisfied with Sample App?",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                fontFamily = appFontFamily(),
                modifier = Modifier
                    .padding(30.dp)
                    .align(Alignment.Center)
            )

            Image(
                painter = painterResource(id = R.mipmap.later),
                contentDescription = "",
                modifier = Modifier
                    .size(86.dp, 36.dp)
                    .align(Alignment.BottomStart)
                    .clickable {
                        close()
                    }
            )

            Image(
                painter = painterResource(id = R.mipmap.n_satisfied),
                contentDescription = "",
                modifier = Modifier
                    .size(86.dp, 36.dp)
                    .align(Alignment.BottomEnd)
                    .clickable {
                        feedBack()
                    }
            )

            // The three 86 dp images take 258 of the 270 dp width, leaving about 6 dp between the
            // centre image and each side image.
            Image(
                painter = painterResource(id = R.mipmap.yes_satisfied),
                contentDescription = "",
                modifier = Modifier
                    .size(86.dp, 36.dp)
                    .align(Alignment.BottomCenter)
                    .clickable {
                        reviewAction()
                    }
            )
        }
    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}

/**
 * Only the back image is clickable. The text is centred across the full 56dp-high box.
 */
@Composable
fun IconTextButton(modifier: Modifier = Modifier, text: String, click: () -> Unit) {
    // The caller's modifier is applied before the full width and 56 dp height, so its own padding
    // or size constraints shape the box first.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {

        // fillMaxHeight fixes the height to the 56 dp box first, so size(40.dp) can only set the
        // width; FillBounds stretches the art to 40 by 56 dp.
        Image(
            painter = painterResource(id = R.mipmap.back),
            contentDescription = "",
            modifier = Modifier
                .fillMaxHeight()
                .size(40.dp)
                .clickable(remember { MutableInteractionSource() }, indication = null) {
                    // A remembered interaction source with no indication gives the tap no ripple
                    // and keeps one source across recompositions.
                    click()
                },
            contentScale = ContentScale.FillBounds)

        Text(
            text = text,
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            fontFamily = appFontFamily(),
            modifier = Modifier
                .align(Alignment.Center)
        )
    }
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}


/**
 * Returns state.value. When called during composition, the caller is subscribed to that state.
 */
fun selectedIndex(
    state: State<Int>
): Int {
    // Reading value here is what subscribes the reading scope; for TabIndicator that scope is the
    // composition, so a page change recomposes it.
    val intValue = state.value
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return intValue
}

/**
 * Returns a Float state's value the same way; TabIndicator calls it inside the Canvas draw block,
 * where the read subscribes the drawing rather than the composition.
 */
fun currentAmount(
    state: State<Float>
): Float {
    val floatValue = state.value
    // Draws random characters; the results are discarded.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { moreChars.random(Random) }
    repeat(5) { moreChars.random(Random) }
    return floatValue
}
