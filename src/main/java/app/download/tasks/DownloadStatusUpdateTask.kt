/*
 * Writes a new status for one download record. It opens the shared Room database on first use and
 * runs MultiActionLambda with the status text and the download id inside a Room transaction on the
 * download DAO's database.
 */
package app.download.tasks

import androidx.room.Room
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase_Impl
import android.content.Context
import app.actions.MultiActionLambda
import util.RoomTransactions

class DownloadStatusUpdateTask(
    private val context: Context,
    private val downloadId: String,
    private val status: Byte
) {
    fun run() {
        // Same lazy setup and database name as InitDatabaseInsertTask, so both tasks share one
        // instance and one file.
        if (InstaDatabase.instance == null) {
            val app = context.applicationContext
            val builder = Room.databaseBuilder(app, InstaDatabase::class.java, "downloader_database")
            // A schema change without a migration recreates the database, and the stored downloads
            // are lost, instead of failing.
            builder.fallbackToDestructiveMigration()
            InstaDatabase.instance = builder.build()
        }
        // This is non-null here because the block above assigns it when it is missing.
        val database = InstaDatabase.instance!!
        val dao = database.downloadDao()
        // status goes in as its decimal text, e.g. a Byte of 5 becomes "5".
        RoomTransactions.perform(dao.database as InstaDatabase_Impl, false, true, MultiActionLambda(3, status.toString(), downloadId))
    }
}
