/*
 * Bundle callback that records the AdminResult model as overtype and the seconds elapsed since
 * startTimeMillis, adding msg only when model and content are both non-empty.
 */
package admin

import android.os.Bundle
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

class OvertimeEventBuilder(private val info: Ref.ObjectRef<AdminResult>, private val startTimeMillis: Long) : (Bundle) -> Unit {
  override fun invoke(bundle: Bundle) {
    bundle.apply {
      putString("overtype", info.element.model)
      val intervalSecs = (System.currentTimeMillis() - startTimeMillis).toFloat() / 1000
      // Rounds up, so 1200 ms elapsed gives 1.2 and is stored as "2".
      val overtimeStr = ceil(intervalSecs).toInt().toString()
      putString("overtime", overtimeStr)

      if (info.element.model.isNotEmpty() && info.element.content.isNotEmpty()) {
        putString("msg", info.element.msg)
      }
    }
  }
}
