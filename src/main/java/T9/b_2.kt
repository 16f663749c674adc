package T9

import androidx.work.Configuration
import com.solrinia.instagramdownloader.app.MyApplication

/**
 * Stands for androidx.work.Configuration.Provider. WorkManager initialises on demand from it,
 * with the application's Hilt worker factory.
 */
interface b_2 : Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() {
            val app = this as MyApplication
            // The factory is set in initializeWorkers(); make sure it ran.
            if (!app.initialized) {
                app.initializeWorkers()
            }
            return Configuration.Builder()
                .setWorkerFactory(app.workScheduler)
                .build()
        }
}
