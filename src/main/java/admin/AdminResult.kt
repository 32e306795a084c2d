package admin

/** The admin server's answer; [status] "A" means the request was served. */
class AdminResult(
    val status: String = "",
    val isError: Boolean = true,
    val adConfig: String = "",
    val msg: String = "",
    val model: String = "",
    val content: String = "",
)
