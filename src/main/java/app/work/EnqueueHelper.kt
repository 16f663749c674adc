/*
 * Calls WorkManager's private EnqueueRunnable.processContinuation through reflection on the
 * wrapped WorkContinuationImpl, and shares a prefixed log tag.
 */
package app.work

import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.utils.EnqueueRunnable
import app.workmanager.WorkChain

// Stands for the static helpers of androidx.work.impl.utils.EnqueueRunnable.
object EnqueueHelper {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("EnqueueRunnable")

    /**
     * Writes the chain (and its not yet enqueued parents) to the database; true when any work
     * needs scheduling. Runs WorkManager's own routine, which is private in the library.
     */
    @JvmStatic
    fun processContinuation(chain: WorkChain): Boolean {
        // The method is looked up again on every call, and NoSuchMethodException is thrown if the
        // library has no such method.
        val method = EnqueueRunnable::class.java.getDeclaredMethod(
            "processContinuation", WorkContinuationImpl::class.java
        )
        method.isAccessible = true
        // Invoking with a null receiver requires the method to be static, and its boxed Boolean
        // result is cast back.
        return method.invoke(null, chain.continuation) as Boolean
    }
}
