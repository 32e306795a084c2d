// Stand-in for androidx.viewbinding's ViewBindings.findChildViewById.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** The view [id] among the descendants of [rootView] (not rootView itself), or null. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        val group = rootView as? ViewGroup ?: return null
        for (i in 0 until group.childCount) {
            group.getChildAt(i).findViewById<T>(id)?.let { return it }
        }
        return null
    }
}
