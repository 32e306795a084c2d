/*
 * Requests the "server" list from the admin server and stores its content when the reply is
 * usable. It logs a success event or a failure event, depending on the outcome.
 */
package admin

import com.oracle.proxy.app.firebase.Logger
import kotlin.jvm.internal.Ref

/** Fetches the admin server list into ServerListStore, logging how long it took. */
internal suspend fun FetchAdminServerList() {
    // Taken before the request, so the success event covers the whole fetch.
    val startTime = System.currentTimeMillis()
    val info = Ref.ObjectRef<AdminResult>()
    info.element = AdminClient.fetch("server")
    // Only a non-error reply with non-empty content replaces the stored list; otherwise the
    // previous list is kept.
    if (!info.element.isError && info.element.content.isNotEmpty()) {
        ServerListStore.setJson(info.element.content)
        Logger.logEvent("neo_admin1", OvertimeEventBuilder(info, startTime))
    } else {
        Logger.logEvent("neo_admin0", MessageEventBuilder(info))
    }
}
