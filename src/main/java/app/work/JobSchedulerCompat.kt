/*
 * Returns the system JobScheduler. On API 34 and later it is narrowed to WorkManager's own job
 * namespace, so listing and cancelling jobs only sees jobs in that namespace.
 */
package app.work

import android.app.job.JobScheduler
import android.content.Context
import android.os.Build

// Stands for WorkManager's JobScheduler accessor: from API 34 its jobs live in their own namespace.
object JobSchedulerCompat {
    private const val NAMESPACE = "androidx.work.systemjobscheduler"

    @JvmStatic
    fun getScheduler(context: Context): JobScheduler {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) scheduler.forNamespace(NAMESPACE) else scheduler
    }
}
