/*
 * Runs when the Deferred completes and settles the future's completer to match. Normal completion
 * hands over the value, a CancellationException cancels the future, and any other cause fails it.
 */
package completion

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

// Stands for the completion handler of Deferred.asListenableFuture: passes the Deferred's outcome
// (value, failure or cancellation) to the future's completer.
class CompletionForwarder(
    @JvmField val kind: Int,
    @JvmField val completer: Any?,
    @JvmField val deferred: Any?
) : (Throwable?) -> Unit {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        @Suppress("UNCHECKED_CAST")
        val target = completer as CallbackToFutureAdapter.Completer<Any?>
        when (cause) {
            // A null cause means normal completion, so getCompleted returns the result at once
            // without suspending.
            null -> target.set((deferred as Deferred<*>).getCompleted())
            is CancellationException -> target.setCancelled()
            else -> target.setException(cause)
        }
    }
}
