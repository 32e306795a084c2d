/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine. Whichever of onResponse or
 * onFailure OkHttp calls resumes the waiting continuation, with the response or with the
 * IOException thrown at the caller.
 */
package admin

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes a suspended request with its response or its failure. */
class ContinuationCallback(private val cont: CancellableContinuation<Response>) : Callback {
    /**
     * The response is handed on still open, so the resumed caller owns it and has to close it.
     */
    override fun onResponse(call: Call, response: Response) = cont.resume(response)

    override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
}
