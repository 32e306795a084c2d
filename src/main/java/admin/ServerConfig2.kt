package admin

/** One port / password / method of an admin server entry ("town"). */
data class ServerConfig2(val password: String, val port: Int, val method: String)
