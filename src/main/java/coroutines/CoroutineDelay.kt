/*
 * Wraps kotlinx.coroutines' delay, and forwards launch with its default-argument bits to
 * CoroutineLaunch.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

/** Stands for kotlinx.coroutines' delay and launch$default. */
object CoroutineDelay {
    /**
     * Suspends the caller for the given time without blocking its thread; a zero or negative time
     * returns at once.
     */
    suspend fun delay(timeMillis: Long) {
        kotlinx.coroutines.delay(timeMillis)
    }

    /** launch with defaults: a null context/start takes EmptyCoroutineContext/DEFAULT. */
    @JvmStatic
    fun launch(
        scope: kotlinx.coroutines.CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
        defaults: Int
    ): Job = CoroutineLaunch.launch(scope, context, start, block, defaults)
}
