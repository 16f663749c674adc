package ua

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Stands for kotlinx.coroutines.Dispatchers; c = IO. */
object S_2 {
    @JvmField
    val c: CoroutineDispatcher = Dispatchers.IO
}
