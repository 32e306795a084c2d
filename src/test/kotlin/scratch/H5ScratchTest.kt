package scratch

import com.oracle.proxy.app.ui.activity.ServerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class H5ScratchTest {
    @Test
    fun tabs() {
        println("H5DBG paused=" + ShadowChoreographer.isPaused() + " delay=" + ShadowChoreographer.getFrameDelay() + " vsync=" + ShadowChoreographer.getNextVsyncTime() + " now=" + android.os.SystemClock.uptimeMillis())
        val a = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        idleMain()
        println("H5DBG tap=" + a.tapText("Fastest"))
        for (i in 1..5) { idleMain(200); println("H5DBG $i " + a.texts().take(8) + " now=" + android.os.SystemClock.uptimeMillis()) }
    }
}
