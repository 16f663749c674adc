/*
 * Declares the three worker-factory providers that application injection reads; AppComponent
 * implements them, one per worker class.
 */
package core

import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import javax.inject.Provider

/**
 * Stands for Hilt's generated MyApplication_GeneratedInjector: what injecting MyApplication reads
 * from the application component, the assisted factories of its @HiltWorker workers.
 */
interface ApplicationInjector {
    /**
     * Each provider yields a factory that builds one kind of ListenableWorker.
     */
    val batchDownloadWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>>
    val downloadCompletionWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>>
    val downloaderWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>>
}
