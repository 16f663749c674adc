package continuations

/** Stands for kotlin.coroutines.Continuation (Java files must import the real one). */
typealias Continuation<T> = kotlin.coroutines.Continuation<T>
