/*
 * Bundle callback that copies the AdminResult message, read when invoked, and sets overtype empty.
 */
package admin

import android.os.Bundle
import kotlin.jvm.internal.Ref

class MessageEventBuilder(private val info: Ref.ObjectRef<AdminResult>) : (Bundle) -> Unit {
  override fun invoke(bundle: Bundle) {
    bundle.apply {
      putString("msg", info.element.msg)
      putString("overtype", "")
    }
  }
}
