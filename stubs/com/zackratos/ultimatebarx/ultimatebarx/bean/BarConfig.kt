// Stand-in for UltimateBarX's BarConfig: how the status bar is drawn.
package com.zackratos.ultimatebarx.ultimatebarx.bean

import android.graphics.Color

class BarConfig {
    var fitWindow = false
    var color = Color.TRANSPARENT
    var light = false

    fun transparent() = apply { color = Color.TRANSPARENT }

    companion object {
        @JvmStatic
        fun newInstance() = BarConfig()
    }
}
