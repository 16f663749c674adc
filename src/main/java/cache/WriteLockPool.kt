/*
 * Recycles WriteLock objects. obtain takes a pooled lock or creates a new one, and offer returns a
 * lock to the pool unless ten are already pooled.
 */
package cache

import java.util.ArrayDeque
import java.util.Queue

// Stands for Glide's DiskCacheWriteLocker.WriteLockPool: reuses up to 10 released locks.
class WriteLockPool(@JvmField val kind: Int) {
    @JvmField
    val locks: Queue<WriteLock> = ArrayDeque()

    fun obtain(): WriteLock {
        // Only the poll is synchronized, so when the pool is empty a new lock is created outside
        // the monitor.
        val reused = synchronized(locks) { locks.poll() }
        return reused ?: WriteLock()
    }

    fun offer(writeLock: WriteLock) {
        synchronized(locks) {
            // Once ten locks are pooled, further released locks are dropped and left to the
            // garbage collector.
            if (locks.size < MAX_POOL_SIZE) locks.offer(writeLock)
        }
    }

    private companion object {
        const val MAX_POOL_SIZE = 10
    }
}
