/*
 * Helpers for Robolectric tests of Compose screens: they gather the unmerged semantics nodes of
 * every Compose root inside a view tree, read the texts those nodes show, and tap a node found by
 * its text. A tap ends by calling idleMain, which first calls resetComposeFrames so that a frame
 * asked for during an earlier test is asked for again.
 */
package testutil

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Every semantics node (unmerged tree) of the Compose roots under [v]. */
fun composeNodes(v: View): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    // Depth first, each node before its children, which gives tree order.
    fun walk(n: SemanticsNode) {
        out += n
        n.children.forEach(::walk)
    }
    fun find(x: View) {
        if (x is RootForTest) walk(x.semanticsOwner.unmergedRootSemanticsNode)
        // This is not an else: a view that is both a Compose root and a ViewGroup is searched too,
        // so roots nested inside it are found.
        if (x is ViewGroup) for (i in 0 until x.childCount) find(x.getChildAt(i))
    }
    find(v)
    return out
}

/**
 * Empty when the node has no Text; several entries on one node all come back, in order.
 */
fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

/** The texts shown under [v], in tree order. */
fun composeTexts(v: View): List<String> = composeNodes(v).flatMap { it.texts() }

fun Activity.texts(): List<String> = composeTexts(window.decorView)

/** Taps the node showing [text], or its nearest clickable ancestor; false when there is none. */
fun View.tapText(text: String): Boolean {
    // The text must equal one of a node's own texts exactly, and the first such node in tree order
    // wins.
    var node: SemanticsNode? = composeNodes(this).firstOrNull { text in it.texts() } ?: return false
    while (node != null) {
        val click = node.config.getOrNull(SemanticsActions.OnClick)
        if (click != null) {
            click.action?.invoke()
            // Lets the click's effects run before the caller looks at the screen.
            idleMain()
            return true
        }
        // Climbs the parents until one has an OnClick, and running out of parents gives false.
        node = node.parent
    }
    return false
}

fun Activity.tapText(text: String): Boolean = window.decorView.tapText(text)

/** Runs what is due on the main looper, after letting [millis] of clock time pass (and frames come). */
fun idleMain(millis: Long = 0) {
    resetComposeFrames()
    val looper = shadowOf(Looper.getMainLooper())
    // idleFor moves the clock ahead, running tasks as they come due.
    if (millis > 0) looper.idleFor(Duration.ofMillis(millis)) else looper.idle()
}

/**
 * Compose's frame dispatcher outlives a test here: a frame it asked for as an earlier test ended
 * never comes, and it asks for none after, so nothing recomposes or animates. Asks again.
 */
fun resetComposeFrames() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    val callback = field("dispatchCallback")
    // A true flag means a frame was requested and never delivered, so posting the same callback
    // again lets it run on the next frame.
    if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    // The same for a dispatch pending on the dispatcher's handler.
    if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
}
