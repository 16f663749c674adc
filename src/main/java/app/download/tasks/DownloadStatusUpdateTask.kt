package app.download.tasks

import androidx.room.Room
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase_Impl
import android.content.Context
import app.actions.MultiActionLambda
import util.RoomTransactions

class SaveRecordTask(
    private val s: Context,
    private val msg: String,
    private val l: Byte
) {
    fun run() {
        val ctx = s
        // Same lazy setup and database name as InitDatabaseInsertTask, so both tasks share one
        // instance and one file.
        if (InstaDatabase.instance == null) {
            val app = ctx.applicationContext
            val builder = Room.databaseBuilder(app, InstaDatabase::class.java, "downloader_database")
            builder.fallbackToDestructiveMigration()
            InstaDatabase.instance = builder.build()
        }
        val database = InstaDatabase.instance!!
        val dao = database.downloadDao()
        // l goes in as its decimal text, e.g. a Byte of 5 becomes "5".
        RoomTransactions.perform(dao.database as InstaDatabase_Impl, false, true, MultiActionLambda(3, l.toString(), msg.toString()))
    }
}
