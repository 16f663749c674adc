/*
 * A single-method unit of work whose result, possibly null, goes back to whoever runs it.
 */
package scheduling

// Stands for datatransport SynchronizationGuard.CriticalSection: work run under the store's guard.
fun interface GuardedWork {
    fun execute(): Any?
}
