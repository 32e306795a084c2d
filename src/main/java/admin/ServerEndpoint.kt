package admin

/** One port / password / method of an admin server entry ("town"). */
data class ServerEndpoint(val password: String, val port: Int, val method: String)
