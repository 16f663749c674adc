/*
 * Wraps two JobScheduler calls that can throw on some devices. Failures are logged through
 * WorkManager's logger instead of being propagated to the caller.
 */
package app.work

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.work.impl.background.systemjob.SystemJobService
import java.util.Locale

// Stands for the static helpers of androidx.work.impl.background.systemjob.SystemJobScheduler.
object JobSchedulerHelper {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("SystemJobScheduler")

    /** The pending jobs that belong to WorkManager's job service, or null when they cannot be read. */
    @JvmStatic
    fun getPendingJobs(context: Context, jobScheduler: JobScheduler): List<JobInfo>? {
        // Any Throwable is caught here, not only exceptions. A null result therefore means the
        // jobs could not be read, which is not the same as having none.
        val jobs: List<JobInfo>? = try {
            jobScheduler.allPendingJobs
        } catch (t: Throwable) {
            androidx.work.Logger.get().error(TAG, "getAllPendingJobs() is not reliable on this device.", t)
            null
        }
        if (jobs == null) return null
        val service = ComponentName(context, SystemJobService::class.java)
        // Jobs of other services sharing the scheduler are dropped by comparing each job's
        // component with SystemJobService. An empty list means none of WorkManager's jobs are
        // pending.
        return jobs.filter { it.service == service }
    }

    @JvmStatic
    fun cancelJob(jobScheduler: JobScheduler, id: Int) {
        // A failed cancel is logged with the job id and then swallowed, so the caller carries on.
        try {
            jobScheduler.cancel(id)
        } catch (t: Throwable) {
            androidx.work.Logger.get().error(
                TAG, String.format(Locale.getDefault(), "Exception while trying to cancel job (%d)", id), t
            )
        }
    }
}
