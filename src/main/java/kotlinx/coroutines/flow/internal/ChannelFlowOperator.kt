package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * [ChannelFlow] implementation that wraps an upstream [flow] and does all of its processing
 * in its [flowCollect] implementation.
 */
@PublishedApi
internal abstract class ChannelFlowOperator<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField
    public val flow: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // fast path when we don't need to introduce a dispatching channel
            val collectContext = currentCoroutineContext()

            val newContext = collectContext.newCoroutineContext(context)
            // The merged context adds nothing new, so collect directly in the caller's context
            // with no channel and no context switch.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }

            // Same dispatcher, so there is no thread hop. Only the other context elements differ.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Only non-dispatcher elements changed: run flowCollect undispatched in the new context.
                val safeCollector = if (collector is SendingCollector || collector is NopCollector) {
                    // These two are passed through unwrapped; every other collector is wrapped so
                    // its emissions run in collectContext.
                    collector
                } else {
                    // Other collectors emit in the original collect context
                    UndispatchedContextCollector(collector, collectContext)
                }
                // Thread context elements of newContext are installed for the duration of the
                // block.
                return withContextUndispatched(
                    newContext,
                    value = safeCollector,
                    countOrElement = threadContextElements(newContext),
                    block = { flowCollect(it) }
                )
            }
        }
        // slow path when we have to use a channel
        super.collect(collector) // general collect
    }

    /**
     * Every value the upstream emits is sent into the producer's channel.
     */
    protected override suspend fun produceImpl(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    public override fun toString(): String = "$flow -> ${super.toString()}"
}
