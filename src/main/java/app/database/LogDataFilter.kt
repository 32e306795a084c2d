/*
 * Function object that picks its behavior by mode over a captured list: mode 0 checks a LogData's
 * id against the ids of the list items, ignoring params; mode 1 reads the list at the given index
 * and returns null; any other mode checks whether the list contains a ProxyServer's ip.
 */
package app.database

import admin.ProxyServer
import kotlin.jvm.internal.Lambda

internal class LogDataFilter(
    private val mode: Int,
    private val event: List<Any?>
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                val logData = value as LogData
                (event as Iterable<LogData>).map { it.id }.contains(logData.id).also {
                    randomString()
                    randomString()
                }
            }
            1 -> {
                // An out-of-range index throws here, and the element read is discarded.
                event[(value as Number).toInt()]
                randomString()
                randomString()
                null
            }
            else -> {
                val server = value as ProxyServer
                event.contains(server.ip).also {
                    randomString()
                    randomString()
                }
            }
        }
    }
}
