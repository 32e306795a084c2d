// Stand-in for the IP look-up server: answers GET /json with the caller's address and the location its table gives for it.
package servers

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

object IpLookupServer {
    /**
     * Serves http://127.0.0.1:[port]/json (port 0: a free one; stop it with stop(0)). [table] maps an
     * address to its location, e.g. {"127.0.0.1": {"city": "...", "region": "...", "country_code": "..",
     * "country": "..."}}, read at each request. The answer is the caller's entry with "ip" set to the
     * caller's address (only "ip" when the table has no entry).
     */
    fun start(table: File, port: Int = 18081): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/json") { exchange ->
                val ip = exchange.remoteAddress.address.hostAddress.orEmpty()
                val entry = if (table.isFile) JSONObject(table.readText()).optJSONObject(ip) else null
                val body = JSONObject(entry?.toString() ?: "{}").put("ip", ip).toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
}
