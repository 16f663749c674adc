package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Stands for kotlinx.coroutines' launch$default. */
object CoroutineLaunch {
    /**
     * launch$default: a null context or start (the bits of [defaults]) takes the default,
     * EmptyCoroutineContext and CoroutineStart.DEFAULT.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        defaults: Int
    ): Job = scope.launch(
        if (context == null || defaults and 1 != 0) EmptyCoroutineContext else context,
        if (start == null || defaults and 2 != 0) CoroutineStart.DEFAULT else start,
        block
    )
}
