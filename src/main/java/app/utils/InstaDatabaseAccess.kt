/*
 * Returns the app's single InstaDatabase. It locks on the InstaDatabase companion so that two
 * threads cannot both build one, and stores the first built database in InstaDatabase.instance for
 * later calls.
 */
package app.utils

import android.content.Context
import androidx.room.Room
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase

/** The app's Room database (InstaDatabase.instance), opened on first use like the download tasks do. */
fun Context.getInstaDatabase(): InstaDatabase = synchronized(InstaDatabase) {
    // The destructive fallback drops and rebuilds the tables whenever there is no migration to the
    // current schema version.
    InstaDatabase.instance ?: Room.databaseBuilder(
        applicationContext,
        InstaDatabase::class.java,
        "downloader_database"
    ).fallbackToDestructiveMigration().build().also { InstaDatabase.instance = it }
}
