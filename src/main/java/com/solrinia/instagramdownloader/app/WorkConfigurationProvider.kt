/*
 * Supplies WorkManager's configuration from the application, building it fresh on each read with
 * the app's worker factory.
 */
package com.solrinia.instagramdownloader.app

import androidx.work.Configuration

/**
 * Stands for androidx.work.Configuration.Provider. WorkManager initialises on demand from it,
 * with the application's Hilt worker factory.
 */
interface WorkConfigurationProvider : Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() {
            // Only MyApplication may implement this; any other class fails this cast.
            val app = this as MyApplication
            // The factory is set in initializeWorkers(); make sure it ran.
            if (!app.initialized) {
                app.initializeWorkers()
            }
            return Configuration.Builder()
                .setWorkerFactory(app.workerFactory)
                .build()
        }
}
