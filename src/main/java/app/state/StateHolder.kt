/*
 * The AtomicReference lets any thread replace and read the result without a lock; it is null until
 * the first result arrives.
 */
package app.state

import java.util.concurrent.atomic.AtomicReference

/** Keeps the newest LoadResult handed to it (older ones are replaced). */
open class StateHolder {
    @JvmField
    val latestResult: AtomicReference<LoadResult?> = AtomicReference(null)
}
