/*
 * Maps a numeric case id to the work a popup button does, then runs the supplied callback. Cases 1
 * to 3 first log an analytics event, case 2 also raises a click counter in AppPrefs, and case 10
 * resets the selected server to the default and puts SessionState idle before calling back. Every
 * other id, unknown ones included, only calls back. Only case 0 accepts a null callback; every
 * other case uses !! and throws NullPointerException when it is null.
 */
package app.ui

import admin.ServerConfig
import app.analytics.AppPrefs
import app.analytics.SessionState
import com.oracle.proxy.app.firebase.Logger

class PopupActionLambda(
    val callback: (() -> Unit)?,
    val caseId: Int
) : () -> Unit {

    fun runCase() {
        when (caseId) {
            0 -> {
                callback?.invoke()
                // 随机字符，结果未使用
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            1 -> {
                Logger.logEvent("neo_addtime_pop0")
                // With !!, a missing callback throws only after the event has already been logged.
                callback!!.invoke()
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            2 -> {
                // The counter goes up before the event and the callback, so it stays raised even
                // if the callback throws.
                AppPrefs.clickAddTime10++
                Logger.logEvent("neo_addtime_pop1")
                callback!!.invoke()
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            3 -> {
                Logger.logEvent("neo_review_pop0")
                callback!!.invoke()
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            4 -> {
                callback!!.invoke()
            }
            5 -> {
                callback!!.invoke()
            }
            6 -> {
                callback!!.invoke()
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            7 -> {
                callback!!.invoke()
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            8 -> {
                callback!!.invoke()
            }
            9 -> {
                callback!!.invoke()
            }
            10 -> {
                // The default server is assigned before idle() runs, so idle sees the reset
                // server, and the callback fires only after both changes.
                SessionState.selectedServer = ServerConfig.getDefaultServer()
                SessionState.idle()
                callback!!.invoke()
            }
            else -> callback!!.invoke()
        }
    }

    /**
     * Calling the object runs runCase, so an instance can be passed wherever a () -> Unit click
     * handler is expected.
     */
    override fun invoke() {
        runCase()

            when (caseId) {
                0, 1, 2, 3, 6, 7 -> {
                    var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                        .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
                }
                else -> Unit
            }
    }
}
