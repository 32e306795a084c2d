package scratch

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui2.SplashViewModel
import com.oracle.proxy.app.ui.activity.LoadingActivity
import com.oracle.proxy.app.ui.activity.ServerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.composeNodes
import testutil.idleMain
import testutil.texts

fun shot(a: android.app.Activity, name: String) {
    val v = a.window.decorView
    val bmp = android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
    v.draw(android.graphics.Canvas(bmp))
    java.io.FileOutputStream("/tmp/h5-" + name + ".png").use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class H5ScratchTest {
    @Test
    fun splash() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        for (t in (0L..12000L step 500)) {
            idleMain(if (t == 0L) 0 else 500)
            val nodes = composeNodes(activity.window.decorView)
            if (t == 1000L || t == 2500L) shot(activity, "splash$t")
            println("t~$t texts=${activity.texts()} nodes=${nodes.size} roles=${nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Role) }}")
            println("  loading=${SplashViewModel.loading.value} visible=${SplashViewModel.visible.value} job=${SplashViewModel.loadingJob} finishing=${activity.isFinishing} next=${shadowOf(activity).peekNextStartedActivity()}")
        }
    }

    @Test
    fun splashLog() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        idleMain(5000)
        org.robolectric.shadows.ShadowLog.getLogs().filter { it.tag == "FirebaseAnalytics" }.forEach { println("LOG " + it.msg) }
    }

    @Test
    fun review() {
        app.analytics.AppPrefs.isFirstInServerPage = false
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        println("REVIEW1 dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " loading=" + activity.getLoading() + " shown=" + activity.reviewShown)
        val scrollable = composeNodes(activity.window.decorView).filter { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.ScrollBy) != null }
        println("REVIEW scrollables=" + scrollable.size + " " + scrollable.map { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { r -> r.value() to r.maxValue() } })
        scrollable.lastOrNull()?.config?.getOrNull(androidx.compose.ui.semantics.SemanticsActions.ScrollBy)?.action?.invoke(0f, 10000f)
        idleMain()
        val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("REVIEW2 dialog=" + d + " loading=" + activity.getLoading() + " shown=" + activity.reviewShown + " texts=" + (d?.let { testutil.composeTexts(it.window!!.decorView) }))
    }

    @Test
    fun server() {
        var t0 = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        println("SETUP " + (System.currentTimeMillis() - t0)); t0 = System.currentTimeMillis()
        idleMain()
        println("IDLE " + (System.currentTimeMillis() - t0))
        println("SERVER texts=${activity.texts()}")
        shot(activity, "server")
    }
}
