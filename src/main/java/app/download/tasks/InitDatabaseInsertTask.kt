/*
 * Builds the shared Room database on first use, then applies a DownloadingFileChange for the given
 * file through RoomTransactions.perform on the download DAO's database.
 */
package app.download.tasks

import android.content.Context
import androidx.room.Room
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase
import app.media.DownloadingFile
import app.posts.query.DownloadingFileChange
import util.RoomTransactions

class InitDatabaseInsertTask(
    private val context: Context,
    private val file: DownloadingFile
) {
    fun run() {
        if (InstaDatabase.instance == null) {
            val app = context.applicationContext
            val builder = Room.databaseBuilder(app, InstaDatabase::class.java, "downloader_database")
            // When the schema version changes with no migration, Room drops and recreates the
            // tables, so stored rows are lost.
            builder.fallbackToDestructiveMigration()
            InstaDatabase.instance = builder.build()
        }
        val database = InstaDatabase.instance!!
        val dao = database.downloadDao()
        // DownloadingFileChange runs through RoomTransactions.perform, starting at index 0.
        RoomTransactions.perform(dao.database, false, true, DownloadingFileChange(dao, file, 0))
    }
}
