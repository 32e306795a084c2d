package kotlinx.coroutines.selects

import java.util.Collections

import kotlin.PublishedApi

@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() :
    SelectImplementation<R>(null) {

    /**
     * Ends in NullPointerException from both the try and the catch path; it never returns a value.
     */
    override suspend fun doSelect(): R {
        try {
            Collections.shuffle(null)
            throw NullPointerException()
        } catch (e: Throwable) {
            throw NullPointerException()
        }
    }

    override fun x(impl: SelectClause0Impl, function: Function1<Any?, Any?>) {
        val processResult: Function3<*, *, *> = a
        throw NullPointerException()
    }

    override fun B(clause: SelectClause1, function: Function2<Any?, Any?, Any?>) {
        throw NullPointerException()
    }
}
