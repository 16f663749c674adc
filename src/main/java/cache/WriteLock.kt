/*
 * Pairs a reentrant lock with a mutable count of the threads that want it, which users of the lock
 * update.
 */
package cache

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

// Stands for Glide's DiskCacheWriteLocker.WriteLock: a lock and how many threads wait on it.
class WriteLock {
    @JvmField
    val lock: Lock = ReentrantLock()

    @JvmField
    var interestedThreads: Int = 0
}
