package app.workmanager

import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers

// Stands for androidx.work.impl.Schedulers.
object SchedulerHelper {
    @JvmStatic
    fun schedule(configuration: Configuration, workDatabase: WorkManagerImpl.WorkDb, schedulers: List<Scheduler>) {
        Schedulers.schedule(configuration, workDatabase.database, schedulers)
    }
}
