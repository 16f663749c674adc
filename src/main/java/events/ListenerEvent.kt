/*
 * Its single abstract method lets callers pass a lambda; the listener arrives untyped.
 */
package events

// Stands for androidx.media3.common.util.ListenerSet.Event: one call made on each listener.
fun interface ListenerEvent {
    fun invoke(o: Any?)
}
