// Stand-in for the admin server: a small HTTP server on this machine. What it is given (POST
// /config?type=ad|server with a JSON body, or give()) it answers to GET /config?type=…, the ad
// config Base64-encoded under "adConfig", the server list under "content", status "A".
package admin.server

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class AdminConfigServer(port: Int = 0) {
    private val given = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The address to set as BuildConfig.ADMIN_CONFIG_URL. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/config"

    init {
        server.createContext("/config") { exchange ->
            val type = exchange.requestURI.query.orEmpty().split('&')
                .firstOrNull { it.startsWith("type=") }?.substringAfter('=') ?: "ad"
            val answer = JSONObject()
            if (exchange.requestMethod == "POST") {
                give(type, exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                answer.put("status", "A")
            } else {
                val json = given[type]
                if (json == null) {
                    answer.put("status", "N").put("msg", "nothing given for $type")
                } else {
                    answer.put("status", "A").put("model", type)
                    if (type == "ad") answer.put("adConfig", Base64.getEncoder().encodeToString(json.toByteArray()))
                    else answer.put("content", json)
                }
            }
            val body = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun give(type: String, json: String) {
        given[type] = json
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}

/** Runs the stand-in on the port given (18080 by default) until the process ends. */
fun main(args: Array<String>) {
    val server = AdminConfigServer(args.firstOrNull()?.toInt() ?: 18080).start()
    println("admin config server at ${server.url}")
}
