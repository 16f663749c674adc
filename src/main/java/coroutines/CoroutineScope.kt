package coroutines

/** Stands for kotlinx.coroutines.CoroutineScope (Java files must import the real one). */
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
