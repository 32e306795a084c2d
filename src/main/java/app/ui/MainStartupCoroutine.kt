/*
 * Runs a short check once the main screen starts: it waits 139 ms, then asks the MainActivity
 * whether it is connected. If it is connected, a pending reconnect flag on ProxyController is used
 * up in place of logging an analytics event, so the event is logged only when no reconnect was
 * flagged. If it is not connected, nothing happens.
 */
package app.ui

import com.oracle.proxy.app.firebase.Logger
import app.proxy.vpn.ProxyController
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 启动协程：延迟 139ms 后若已连接，则清除 reconnecting 标记或埋点 neo_1。
 */
class MainStartupCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Fits the suspend function type so the object can be passed wherever a suspend block taking a
     * CoroutineScope is expected; the scope is ignored and the work goes to the no-argument
     * invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        run {
            // 随机字符，结果未使用
            var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
        }
        // delay suspends without blocking the thread, and a cancellation during the wait throws
        // CancellationException, so the connection check never runs.
        delay(139L)
        if (activity.isConnected()) {
            run {
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
            if (ProxyController.isReconnecting) {
                // Resetting the flag means it holds back the event for one check only; a later run
                // that finds a connection with no flag set logs it.
                ProxyController.isReconnecting = false
                run {
                    var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                        .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
                }
            } else {
                Logger.logEvent("neo_1")
                run {
                    var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                        .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
                }
            }
        } else {
            run {
                var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                    .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
            }
        }
    }
}
