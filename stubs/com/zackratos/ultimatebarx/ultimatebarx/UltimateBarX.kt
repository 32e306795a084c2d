// Stand-in for UltimateBarX's statusBarOnly: applies a BarConfig to the activity's window.
package com.zackratos.ultimatebarx.ultimatebarx

import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

fun FragmentActivity.statusBarOnly(block: BarConfig.() -> Unit) {
    val config = BarConfig.newInstance().apply(block)
    WindowCompat.setDecorFitsSystemWindows(window, config.fitWindow)
    @Suppress("DEPRECATION")
    window.statusBarColor = config.color
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.light
}
