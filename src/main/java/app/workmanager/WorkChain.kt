/*
 * Wraps a WorkContinuationImpl. It builds a manager wrapper lazily and offers a depth-first cycle
 * check over the continuation and all of its parents.
 */
package app.workmanager

import androidx.work.impl.WorkContinuationImpl

// Stands for androidx.work.impl.WorkContinuationImpl.
class WorkChain(@JvmField val continuation: WorkContinuationImpl) {

    /**
     * The wrapper is created on first access and reused after that.
     */
    val workManager: WorkManagerImpl by lazy { WorkManagerImpl(continuation.workManagerImpl) }

    override fun toString(): String = continuation.toString()

    companion object {
        /** True when the chain or one of its parents depends on itself. */
        @JvmStatic
        fun hasCycles(chain: WorkChain, visited: MutableSet<String>): Boolean {
            return hasCycles(chain.continuation, visited)
        }

        private fun hasCycles(continuation: WorkContinuationImpl, visited: MutableSet<String>): Boolean {
            val ids = continuation.ids
            // visited holds the ids on the current path from the starting chain down to this node.
            // They are removed again on the way back, so sibling branches do not see each other's
            // ids.
            visited.addAll(ids)
            val prerequisites = WorkContinuationImpl.prerequisitesFor(continuation)
            // If any prerequisite of this continuation is already on the path, the chain waits on
            // itself.
            for (id in visited) {
                if (prerequisites.contains(id)) return true
            }
            continuation.parents?.forEach { parent ->
                if (hasCycles(parent, visited)) return true
            }
            visited.removeAll(ids.toSet())
            return false
        }
    }
}
