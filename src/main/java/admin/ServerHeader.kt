package admin

/** A country group of the server list. */
data class ServerHeader(val name: String, val sort: Int, val code: String, val isShowFullName: Boolean)
