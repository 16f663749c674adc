/*
 * Builds and shares the app-wide objects. The Room database is opened once under a lock, and the
 * repositories and media DAO are created lazily on first use and then reused. The worker factories
 * hand each new worker the single download repository. The retained-component builder starts the
 * chain of application, retained, activity and fragment components, which the other components
 * walk back up to reach these bindings.
 */
package core

import android.app.Application
import androidx.hilt.work.WorkerAssistedFactory
import androidx.room.Room
import androidx.work.ListenableWorker
import app.download.repository.ConnectivityRepository
import app.download.repository.DownloadRepository
import app.posts.query.MediaItemDao
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase
import com.solrinia.instagramdownloader.services.BatchDownloadWorker
import com.solrinia.instagramdownloader.services.DownloadCompletionWorker
import com.solrinia.instagramdownloader.services.DownloaderWorkerr
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The application (singleton) component, written by hand where Hilt would generate
 * DaggerMyApplication_HiltComponents_SingletonC: it holds the app-wide bindings (database,
 * repositories), the worker factories and the builder of each activity's retained component.
 */
class AppComponent(val application: Application) : ApplicationInjector, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /** The one Room database, shared with the tasks that open it through InstaDatabase.instance. */
    val database: InstaDatabase
        get() = synchronized(InstaDatabase) {
            // Locks on the InstaDatabase companion so two threads cannot both build the database.
            // The first caller creates and stores the instance, and later callers read the stored
            // one. fallbackToDestructiveMigration makes Room drop and recreate tables when a
            // schema change has no migration, which erases stored rows.
            InstaDatabase.instance ?: Room.databaseBuilder(
                application.applicationContext,
                InstaDatabase::class.java,
                "downloader_database"
            ).fallbackToDestructiveMigration().build().also { InstaDatabase.instance = it }
        }

    /**
     * Kotlin's lazy is synchronized by default, so the repository is built once and all four DAOs
     * come from the same database.
     */
    val downloadRepository: DownloadRepository by lazy {
        val db = database
        DownloadRepository(db.getMediaDao(), db.getPostDao(), db.getUrlsDao(), db.getPostIdsDao())
    }

    val connectivityRepository: ConnectivityRepository by lazy {
        // Holds the application context rather than an activity, so it can outlive any screen.
        ConnectivityRepository(application.applicationContext)
    }

    /** The media_items DAO InstagramViewModel watches (its third argument). */
    val mediaRepository: MediaItemDao by lazy { database.getMediaDao() }

    /**
     * Each get() returns a new factory, and each factory call builds a new worker; only the
     * repository is shared between workers.
     */
    override val batchDownloadWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        Provider {
            WorkerAssistedFactory { context, params ->
                BatchDownloadWorker(context, params, downloadRepository)
            }
        }

    override val downloadCompletionWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        Provider {
            WorkerAssistedFactory { context, params ->
                DownloadCompletionWorker(context, params, downloadRepository)
            }
        }

    override val downloaderWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> =
        Provider {
            WorkerAssistedFactory { context, params ->
                DownloaderWorkerr(context, params, downloadRepository)
            }
        }

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        object : ActivityRetainedComponentBuilder {
            private var holder: SavedStateHandleHolder? = null

            override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
                this.holder = holder
                return this
            }

            // build() throws IllegalStateException when savedStateHandleHolder() was not called
            // first.
            override fun build() = RetainedComponent(this@AppComponent, checkNotNull(holder) {
                "SavedStateHandleHolder must be set"
            })
        }
}
