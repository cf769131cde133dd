package app.text

import androidx.core.util.Consumer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a flow and hands every emitted value to a callback.
 */
class CallbackFlowConnector<T:Any>(private val flow:Flow<T>, private val callback:Consumer<T>) {
    /**
     * Suspends until the flow completes; each emitted value reaches the callback in order, on the
     * collecting coroutine.
     */
    suspend fun connect() {
        flow.collect(CallbackEmitter(callback))
    }

    private class CallbackEmitter<T:Any>(private val callback:Consumer<T>):FlowCollector<T> {
        override suspend fun emit(value: T) {
            callback.accept(value)
        }

    }
}
