/*
 * Runs the app interactively inside one Robolectric test, reading command lines and driving
 * activity controllers as the system would. A list of Screen records mirrors the activity stack:
 * follow, run after every settle step, moves started activities onto it through open, closes
 * finished ones through close, which delivers results to callers still on the stack, and prints
 * new toasts. Intents that leave the app while a result is awaited become an Ask, which answer
 * resolves as a system dialog would. Screen listings and taps walk the windows from roots, turning
 * Compose semantics nodes and classic views into labelled Items.
 */
package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.TrafficStats
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

/**
 * The start (README, "Start the app"): the app under Robolectric as a phone runs it, from the
 * manifest's launcher activity, driven by commands on standard input. It does the host's part
 * only: a Wi-Fi network, the stand-in servers (-Dstart.servers, started before the app as the
 * internet would be), the activity stack, the home button and the launcher icon, the device's
 * clock (the app's own packages are instrumented, so their System.currentTimeMillis is the main
 * looper's clock that `wait` moves), other apps' traffic, touches and the screen. Not a test: the test run
 * excludes it (pom.xml); `mvn -q -B test-compile exec:java@start` runs [main]. Commands come from
 * standard input, or from the file -Dstart.input names (the build's own exec, in the same Maven
 * run, takes what is piped in before the start reads it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi", instrumentedPackages = ["admin.", "app.", "com.oracle.proxy."])
class StartApp {
    /**
     * One activity on the stack: its controller, the intent it started with, its request code (-1
     * when no result is wanted) and the activity that receives its result.
     */
    private class Screen(val c: ActivityController<out Activity>, val intent: Intent, val requestCode: Int, val caller: Activity?) {
        /**
         * True once stop has run, so pause and stop are not repeated and a restart is needed
         * before resume.
         */
        var stopped = false
    }
    private class Ask(val intent: Intent, val requestCode: Int, val caller: Activity)
    /**
     * One line of a screen listing: the label shown, every name a tap may match (the label
     * included), whether it is clickable, and the action a tap runs.
     */
    private class Item(val label: String, val names: List<String>, val tappable: Boolean, val act: () -> Unit)

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Screen>()
    /**
     * The activity of the last Screen, or null with an empty stack.
     */
    private val top get() = stack.lastOrNull()?.c?.get()
    /**
     * The activity whose shadow follow reads started intents from; open and launcher set it.
     */
    private var last: Activity? = null
    /**
     * How many of the app's shown toasts have already been printed.
     */
    private var toastsSeen = 0
    /** A request that the system answers (VPN consent, a permission), on top until answered. */
    private var ask: Ask? = null
    /** The home button was pressed: the app is in the background until its launcher icon is tapped. */
    private var away = false
    /** Bytes that the phone's other apps still send and receive through the VPN, at an even pace over the next wait. */
    private var traffic = longArrayOf(0, 0)

    @Test
    fun start() {
        // An assumption, not a check: a plain test run skips the whole body unless -Dstart=true is
        // set.
        assumeTrue(System.getProperty("start") == "true")
        wifi()
        // Frames come every 16 ms of the device's clock, as on a phone (unpaused, each frame would move the clock on).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // While this prepare result is set, the app's VPN preparation returns the consent intent;
        // answer clears it after an OK.
        ShadowVpnService.setPrepareResult(VPN_CONSENT) // no consent yet, as on a new phone
        launcher()
        settle(300.0)
        println("started; commands: $HELP")
        // A -Dstart.input file takes precedence over standard input.
        val input = (System.getProperty("start.input")?.let { File(it).inputStream() } ?: System.`in`).bufferedReader()
        // The prompt prints only at an interactive console; input from a pipe or file is echoed
        // instead.
        val typed = System.console() != null && System.getProperty("start.input") == null
        while (true) {
            if (typed) print("> ").also { System.out.flush() }
            // End of input ends the session just as quit does.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            val cmd = line.substringBefore(' ')
            // The text after the first space, or empty if there is none: "wait 2.5" gives cmd wait
            // and arg 2.5.
            val arg = line.substringAfter(' ', "").trim()
            if (!typed) println("> $line") // a transcript of piped commands
            if (cmd == "quit") break
            // While away, commands that look at or touch the screen are refused.
            if (away && cmd in setOf("screen", "tap", "back", "shot")) {
                println("  (the phone's home screen: the app is in the background; open brings it back)")
                continue
            }
            try {
                when (cmd) {
                    "screen" -> printScreen()
                    "tap" -> tap(arg)
                    "back" -> back()
                    "wait" -> settle((arg.toDoubleOrNull() ?: 1.0) * 1000)
                    "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
                    "home" -> home()
                    "open" -> launcher()
                    "traffic" -> {
                        // Exactly two whole numbers are needed; otherwise toLong or require throws
                        // and the catch prints the error. The pair is used up by the next settle.
                        traffic = arg.split(Regex("\\s+")).map { it.toLong() }.toLongArray().also { require(it.size == 2) }
                        println("  (the phone's other apps send ${traffic[0]} and receive ${traffic[1]} bytes through the VPN during the next wait)")
                    }
                    else -> println("commands: $HELP")
                }
                // Commands that change the screen get 300 ms for transitions to run and for follow
                // to take up what they started.
                if (cmd in setOf("tap", "back", "home", "open")) settle(300.0)
            } catch (e: Throwable) {
                // A failing command prints its first 12 trace lines and the session goes on.
                println("! $cmd: " + e.stackTraceToString().lines().take(12).joinToString("\n  "))
            }
        }
    }

    /** The device's network: Wi-Fi, with internet. */
    private fun wifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Internet and validated capabilities on the active network, so connectivity checks see a
        // usable connection.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Lets [ms] of the main looper's time pass in frames (a long wait in longer steps), following the
     * activities it starts and finishes, with the traffic of [traffic] passing meanwhile.
     */
    private fun settle(ms: Double) {
        val start = SystemClock.uptimeMillis()
        val end = start + ms.toLong()
        // One frame of 16 ms per step unless the wait is long: a 60 s wait gives 60000 / 2000 = 30
        // ms steps, about 2000 of them.
        val step = maxOf(16L, ms.toLong() / 2000)
        // The app's own threads (network, disk, their polls) run in real time: at least 4 ms a step, and up to 2.5 s a wait.
        val pause = maxOf(4L, minOf(ms.toLong(), 2500L) * step / maxOf(ms.toLong(), 1L))
        // Takes the pending traffic and resets it, so each traffic command affects only one wait.
        val flow = traffic.also { traffic = longArrayOf(0, 0) }
        // Counter baselines, with negative values taken as zero.
        val sent = TrafficStats.getTotalTxBytes().coerceAtLeast(0)
        val received = TrafficStats.getTotalRxBytes().coerceAtLeast(0)
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (flow[0] + flow[1] > 0) {
                // The share of the wait already passed, capped at 1, so the added bytes grow
                // evenly to the full amount by the end.
                val done = minOf(1.0, (SystemClock.uptimeMillis() - start) / ms)
                ShadowTrafficStats.setTotalTxBytes((sent + (flow[0] * done).toLong()).toInt())
                ShadowTrafficStats.setTotalRxBytes((received + (flow[1] * done).toLong()).toInt())
            }
            // Gives the app's background threads real time between looper steps.
            Thread.sleep(pause)
            follow()
        } while (SystemClock.uptimeMillis() < end)
    }

    /** The phone's home button: the top activity pauses and stops, and the app is in the background. */
    private fun home() {
        val s = stack.lastOrNull() ?: return println("(no screen)")
        away = true
        // The stopped flag keeps a second home from stopping the activity twice.
        if (!s.stopped) s.c.pause().stop()
        s.stopped = true
        println("  (the phone's home screen)")
    }

    /** The app's launcher icon: the top activity restarts and resumes, or, with none, the manifest's launcher activity starts. */
    private fun launcher() {
        away = false
        // With an empty stack the manifest's launcher intent opens with request code -1 and no
        // caller, as a cold start would.
        val s = stack.lastOrNull() ?: return open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"), -1, null)
        // Only a stopped activity is restarted; a running one is left as it is.
        if (s.stopped) s.c.restart().resume()
        s.stopped = false
        last = s.c.get()
    }

    private fun follow() {
        while (true) { // one list for the whole app: any activity's shadow reads it
            // Drains started intents one at a time; since open makes the new activity both top and
            // last, an intent it starts in turn gets it as caller.
            val next = shadowOf(last ?: break).nextStartedActivityForResult ?: break
            open(next.intent, next.requestCode, top)
        }
        // filter copies the matching screens first, so close may remove them from the stack during
        // the loop.
        stack.filter { it.c.get().isFinishing }.forEach(::close)
        val toasts = shadowOf(app).shownToasts
        // The toast text is read from the shadow's text field by reflection; only toasts past
        // toastsSeen are printed.
        toasts.drop(toastsSeen).forEach { println("  (toast: ${ReflectionHelpers.getField<CharSequence>(shadowOf(it), "text")})") }
        toastsSeen = toasts.size
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int, caller: Activity?) {
        // An explicit component wins, otherwise the intent is resolved; anything outside this
        // package gives a null name.
        val name = (intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) })
            ?.takeIf { it.packageName == app.packageName }?.className
        // An outside intent started for a result, with a caller, is taken as a system request and
        // kept in ask until OK or Cancel.
        if (name == null && requestCode >= 0 && caller != null) {
            ask = Ask(intent, requestCode, caller)
            return println("  (the system asks: ${asked()}; tap OK or Cancel)")
        }
        if (name == null) return println("  (leaves the app: $intent)")
        // From the background an in-app start is only printed and dropped.
        if (away) return println("  (the system starts no activity from the background: ${name.substringAfterLast('.')})")
        val prev = stack.lastOrNull()
        // The old top pauses before the new activity is built and stops only after it is set up,
        // in the platform's lifecycle order.
        prev?.c?.pause()
        val c = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        prev?.c?.stop()
        prev?.stopped = true
        stack += Screen(c, intent, requestCode, caller)
        last = c.get()
        println("  -> ${c.get().javaClass.simpleName}")
    }

    private fun close(s: Screen) {
        // Only the top screen is still running, so only it needs pausing, and only its removal
        // brings back the one below.
        val wasTop = s === stack.last()
        stack.remove(s)
        val a = s.c.get()
        if (wasTop && !s.stopped) s.c.pause()
        // A result returns only if one was requested and the caller is still on the stack; the
        // finished activity's shadow carries the code and data.
        if (s.requestCode >= 0 && stack.any { it.c.get() === s.caller }) {
            shadowOf(s.caller).callOnActivityResult(s.requestCode, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        }
        val back = stack.lastOrNull()
        // The screen below comes back only in the foreground; while away it stays stopped until
        // launcher restarts it.
        if (wasTop && back != null && !away) { back.c.restart().resume(); back.stopped = false }
        if (!s.stopped) s.c.stop()
        s.c.destroy()
        println("  <- ${a.javaClass.simpleName} finished" + if (stack.isEmpty() && !away) "; the app shows no screen (quit)" else "")
    }

    private fun asked(): String {
        val i = ask!!.intent
        // Permission requests are named by their permissions and the VPN consent intent by
        // filterEquals; anything else prints as the intent.
        return i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.joinToString(prefix = "permission ")
            ?: if (i.filterEquals(VPN_CONSENT)) "VPN connection request" else i.toString()
    }

    /** The system's answer to [ask], as its dialog gives it: allowed (OK) or not. */
    private fun answer(ok: Boolean) {
        val a = ask!!
        ask = null
        println("  (the system answers: ${if (ok) "OK" else "Cancel"})")
        val names = a.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
        if (names != null) {
            // Permissions are granted to the app only on OK; either way the caller gets one result
            // code per requested name.
            if (ok) shadowOf(app).grantPermissions(*names)
            val code = if (ok) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            return a.caller.onRequestPermissionsResult(a.requestCode, names, IntArray(names.size) { code })
        }
        // After OK to VPN consent the prepare result is null, meaning consent is given, so the app
        // is not asked again.
        if (ok && a.intent.filterEquals(VPN_CONSENT)) ShadowVpnService.setPrepareResult(null)
        shadowOf(a.caller).callOnActivityResult(a.requestCode, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /** The windows on screen, bottom first: the top activity's and those opened over it (dialogs, popups). */
    private fun roots(): List<View> {
        val decor = top?.window?.decorView ?: return emptyList()
        // Reads by reflection the window manager's private list of root views, kept in the order
        // the windows were added.
        val views = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        val i = views.indexOf(decor)
        // Windows from the top activity's decor onwards, which leaves out those of activities
        // beneath; if the decor is not listed, only it is returned.
        return if (i < 0) listOf(decor) else views.drop(i).filter { it.isShown }
    }

    private fun kind(root: View) = when {
        root === top?.window?.decorView -> "activity ${top!!.javaClass.simpleName}"
        // A root owned by a shown dialog; any other window above the activity counts as a popup.
        ShadowDialog.getShownDialogs().any { it.window?.decorView === root } -> "dialog"
        else -> "popup"
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun items(root: View): List<Item> {
        val out = mutableListOf<Item>()
        var unnamed = 0
        /** A finger's tap at the middle of [r] (window coordinates). */
        fun touch(r: Rect): () -> Unit = {
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0))
        }
        fun add(names: List<String>, tappable: Boolean, at: Rect, act: () -> Unit = touch(at)) {
            val d = root.resources.displayMetrics.density
            // Unnamed items are numbered #1, #2 and so on and carry their centre in dp: at density
            // 2, a centre at 360,480 px reads 180,240 dp.
            val label = names.firstOrNull() ?: "#${++unnamed}"
            val where = if (names.isEmpty()) " at ${(at.exactCenterX() / d).toInt()},${(at.exactCenterY() / d).toInt()} dp" else ""
            // Adding the label to names lets a tap match "#3" as well.
            out += Item(label + where, names + label, tappable, act)
        }
        fun compose(n: SemanticsNode, merged: Boolean) {
            val c = n.config
            val b = n.boundsInWindow
            val at = Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
            // Only placed nodes that overlap the window, and keep some area once clipped to it by
            // intersect, count as shown.
            val shown = n.layoutInfo.isPlaced && at.intersect(0, 0, root.width, root.height) && !at.isEmpty
            val names = listOfNotNull(
                c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
                c.getOrNull(SemanticsProperties.EditableText)?.text,
                c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
            ).filter { it.isNotBlank() }
            // Disabled nodes count as not clickable.
            val click = c.getOrNull(SemanticsActions.OnClick)?.takeIf { SemanticsProperties.Disabled !in c }
            val merges = c.isMergingSemanticsOfDescendants
            // Clickable nodes act through their semantics OnClick action rather than a synthetic
            // touch.
            if (shown && click != null) add(names, true, at) { click.action?.invoke() }
            else if (shown && names.isNotEmpty() && (!merged || merges)) add(names, false, at)
            // Children count as merged once any ancestor merges or is clickable.
            n.children.forEach { compose(it, merged || merges || click != null) }
        }
        fun walk(v: View, inClickable: Boolean) {
            if (!v.isShown) return
            // A Compose host is measured and laid out first so its semantics bounds are current,
            // then its semantics tree takes the place of the view walk.
            if (v is RootForTest) return compose(v.apply { measureAndLayoutForTest() }.semanticsOwner.rootSemanticsNode, false)
            val xy = IntArray(2).also { v.getLocationInWindow(it) }
            val at = Rect(xy[0], xy[1], xy[0] + v.width, xy[1] + v.height)
            val text = ((v as? TextView)?.text ?: v.contentDescription)?.toString()?.takeIf { it.isNotBlank() }
            // A view is tappable only if it is clickable, enabled and has a click listener.
            val clickable = v.isClickable && v.isEnabled && v.hasOnClickListeners()
            // A clickable container with no text of its own is named by its descendants' texts,
            // joined by spaces.
            if (clickable) add(listOfNotNull(text ?: texts(v)), true, at) { v.performClick() }
            else if (text != null && !inClickable) add(listOf(text), false, at)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), inClickable || clickable)
        }
        walk(root, false)
        return out
    }

    /**
     * Joins every TextView text under v, depth first; a blank result becomes null.
     */
    private fun texts(v: View): String? = when (v) {
        is TextView -> v.text?.toString()
        is ViewGroup -> (0 until v.childCount).mapNotNull { texts(v.getChildAt(it)) }.joinToString(" ")
        else -> null
    }?.takeIf { it.isNotBlank() }

    private fun printScreen() {
        if (top == null) return println("(no screen)")
        for (root in roots()) {
            println("-- ${kind(root)}")
            items(root).forEach { println(if (it.tappable) "  [${it.label}]" else "  ${it.label}") }
        }
        // A pending system request is listed last, since it sits over every window.
        if (ask != null) println("-- system: ${asked()}\n  [OK]\n  [Cancel]")
    }

    /** Taps, in the top window (a dialog over an activity takes the touches), what shows [text]. */
    private fun tap(text: String) {
        // While a system request is pending, only OK or Cancel, in any case, are accepted.
        if (ask != null) return if (text.equals("OK", true) || text.equals("Cancel", true)) answer(text.equals("OK", true))
            else println("  the system's request is on top: tap OK or Cancel")
        val root = roots().lastOrNull() ?: return println("(no screen)")
        val items = items(root)
        fun find(tappable: Boolean, exact: Boolean) = items.firstOrNull { i ->
            i.tappable == tappable && i.names.any { if (exact) it.equals(text, true) else it.contains(text, true) }
        }
        // Order of preference: tappable exact, tappable substring, untappable exact, untappable
        // substring; so "rate" picks a [Rate] button before a "Rate us" label.
        val item = find(true, true) ?: find(true, false) ?: find(false, true) ?: find(false, false)
            ?: return println("  nothing shows \"$text\" in the top window (${kind(root)}); try: screen")
        println("  tap [${item.label}]")
        // Untappable items still get a touch at their centre, their default action.
        item.act()
    }

    @Suppress("DEPRECATION") // onBackPressed: what the back button calls where no dispatcher is
    private fun back() {
        // Back while a system request is pending cancels it.
        if (ask != null) return answer(false)
        val root = roots().lastOrNull() ?: return println("(no screen)")
        val dialog = ShadowDialog.getShownDialogs().firstOrNull { it.window?.decorView === root }
        val a = top!!
        when {
            // An activity with a dispatcher handles back through it; any other activity gets
            // onBackPressed.
            root === a.window.decorView -> (a as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: a.onBackPressed()
            dialog != null -> dialog.onBackPressed()
            else -> {
                val t = SystemClock.uptimeMillis()
                // Popups get a raw back key, down then up.
                root.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
                root.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
            }
        }
    }

    /** A PNG of the screen: the top activity's window, with the windows over it drawn in place. */
    private fun shot(file: File) {
        val roots = roots()
        val decor = roots.firstOrNull() ?: return println("(no screen)")
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (root in roots) {
            val lp = root.layoutParams as WindowManager.LayoutParams
            val at = Rect()
            // Each window is placed by its own gravity and offsets within a screen-sized frame, so
            // a centred dialog lands in the middle of the bitmap.
            Gravity.apply(lp.gravity, root.width, root.height, Rect(0, 0, bmp.width, bmp.height), lp.x, lp.y, at)
            // A window over the activity that dims what is behind it darkens the bitmap first by
            // dimAmount: 0.6 gives alpha 153.
            if (root !== decor && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawARGB((lp.dimAmount * 255).toInt(), 0, 0, 0)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.absolutePath} (${bmp.width}x${bmp.height})")
    }

    companion object {
        /**
         * filterEquals compares action, data, type, class and categories, so any intent naming
         * this component with no action or data matches.
         */
        val VPN_CONSENT: Intent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        const val HELP = "screen | tap <text> | back | home | open | wait <seconds> | traffic <sent> <received> | shot <file.png> | quit"
    }
}

/**
 * Starts the stand-in servers that -Dstart.servers names ("Class arg..., Class arg...": its static
 * main(String[]) with the args, or its start(...) with the args as Int, File or String), then the app.
 */
fun main() {
    // Server specs are comma-separated; a missing or empty property starts none.
    for (spec in System.getProperty("start.servers").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
        val words = spec.split(Regex("\\s+"))
        val cls = runCatching { Class.forName(words[0]) }.getOrNull()
        // An unknown class is reported and skipped.
        if (cls == null) { println("(no server ${words[0]})"); continue }
        val args = words.drop(1)
        // A static main(String[]) gets the words after the class name as its arguments.
        val main = cls.methods.firstOrNull { it.name == "main" && it.parameterTypes.contentEquals(arrayOf(Array<String>::class.java)) }
        if (main != null) {
            main.invoke(null, args.toTypedArray())
        } else {
            // Otherwise the first public start with as many parameters as words is called; with
            // none, first throws.
            val start = cls.methods.first { it.name == "start" && it.parameterCount == args.size }
            // Each word is converted by parameter type, to Int or File or left a String:
            // "servers.IpLookupServer table.json 8080" calls start with a File and an Int.
            val values = start.parameterTypes.zip(args) { t, a -> if (t == Int::class.java) a.toInt() else if (t == File::class.java) File(a) else a as Any }
            // A non-static start is called on the object held in the class's INSTANCE field.
            start.invoke(if (java.lang.reflect.Modifier.isStatic(start.modifiers)) null else cls.getField("INSTANCE").get(null), *values.toTypedArray())
        }
        println("server started: $spec")
    }
    // Runs StartApp as a JUnit test so that Robolectric sets up the runtime; without -Dstart=true
    // its body is skipped.
    val result = JUnitCore().run(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    // Exits with 1 if the run had any failure, else 0.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
