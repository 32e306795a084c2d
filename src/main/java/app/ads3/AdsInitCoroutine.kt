/*
 * Hand-built two-argument suspend lambda that initializes the mobile ads client for the given
 * application. invoke casts its arguments to a coroutine scope and a continuation, makes a fresh
 * instance through create, and runs that instance's body once through invokeSuspend, which returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ads3

import app.database.randomString
import com.google.android.gms.ads.MobileAds
import com.oracle.proxy.app.app.NeoApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class AdsInitCoroutine(
    private val application: NeoApplication,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (AdsInitCoroutine(application, completion as Continuation<Any?>) as Continuation<Unit>).also { randomString() }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value = (create(p1 as CoroutineScope, p2 as Continuation<*>) as AdsInitCoroutine).invokeSuspend(Result.success(Unit))
        randomString()
        randomString()
        return value
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows any failure carried by the resumption result before anything is initialized.
        result.getOrThrow()
        // Initializes the mobile ads client with the application context
        MobileAds.initialize(application)
        val unit = Unit
        randomString()
        return unit
    }

}
