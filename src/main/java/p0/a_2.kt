package p0

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/** Stands for androidx.hilt.work.HiltWorkerFactory, built from the worker class name -> factory map. */
class a_2(
    workerFactories: Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>
) : WorkerFactory() {

    private val delegate = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories)

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = delegate.createWorker(appContext, workerClassName, workerParameters)
}
