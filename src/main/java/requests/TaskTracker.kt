/*
 * Keeps objects in a set guarded by one shared lock. track adds under that lock, so any other
 * reader or writer of sources must take the same lock.
 */
package requests

// Stands for the play-services holder of pending TaskCompletionSources: a lock and the set of
// sources still waiting, each removed when its task completes.
class TaskTracker {
    @JvmField
    val lock: Any = Any()

    @JvmField
    val sources: MutableSet<Any> = HashSet()

    fun track(source: Any) {
        synchronized(lock) { sources.add(source) }
    }
}
