/*
 * Reads and writes the server-list JSON under one preference key. getJson gives "{}" when nothing
 * is stored, so callers always receive a JSON object text.
 */
package admin

import com.chatgpt.mobile.proxy.preference.DataStore

/** The admin server list ({"knowledge":[…],"race":[…]}) as last fetched. */
object ServerListStore {
    fun getJson(): String = DataStore.preferences().getString("admin_server_list", "{}") ?: "{}"

    fun setJson(json: String) = DataStore.preferences().putString("admin_server_list", json)
}
