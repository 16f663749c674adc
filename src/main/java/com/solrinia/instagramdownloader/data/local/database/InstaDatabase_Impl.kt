/*
 * Implements the Room database. It builds the open helper around InstaDatabaseOpenDelegate and the
 * schema hashes, lists the seven tables the invalidation tracker watches, and wipes them all in
 * clearAllTables. Each DAO is created on first request and then reused for the database's
 * lifetime.
 */
package com.solrinia.instagramdownloader.data.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.posts.query.DownloadDao
import app.posts.query.DownloadedFileDao
import app.posts.query.MediaItemDao
import app.posts.query.PostDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao
import app.database.schema.InstaDatabaseOpenDelegate

/**
 * InstaDatabase as Room's generator writes it (schema version 3): InstaDatabaseOpenDelegate
 * creates, drops and validates the seven tables; this hands out one instance of each DAO.
 * Room.databaseBuilder finds this class by name.
 */
class InstaDatabase_Impl : InstaDatabase() {

    /**
     * lazy is synchronized by default, so concurrent first calls still get a single instance of
     * each DAO.
     */
    private val _postDao: Lazy<PostDao> = lazy { PostDao(this) }
    private val _urlsDao: Lazy<UrlsDao> = lazy { UrlsDao(this) }
    private val _downloadedFileDao: Lazy<DownloadedFileDao> = lazy { DownloadedFileDao(this) }
    private val _downloadDao: Lazy<DownloadDao> = lazy { DownloadDao(this) }
    private val _postIdsDao: Lazy<PostIdsDao> = lazy { PostIdsDao(this) }
    private val _mediaItemDao: Lazy<MediaItemDao> = lazy { MediaItemDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper checks the schema hash stored in the database against these and drives
        // creation, upgrade and validation through the delegate.
        val openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, InstaDatabaseOpenDelegate(this), IDENTITY_HASH, LEGACY_HASH)
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build()
        // The factory from the configuration picks the SQLite implementation; a null name gives an
        // in-memory database.
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    /** The open step InstaDatabaseOpenDelegate.onOpen hands over: keeps the open database, starts the invalidation tracker, tells the callbacks. */
    fun onOpened(db: SupportSQLiteDatabase) {
        // The order matters: the connection is recorded, the tracker is set up on it, and only
        // then do the registered callbacks run.
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty maps mean no shadow tables and no views depend on the tracked tables.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // The names must match the schema exactly; a table missing here would never notify
        // observers of its changes.
        return InvalidationTracker(
            this, shadowTablesMap, viewTables,
            "posts", "media_items", "profiles", "media_url", "download_id", "DownloadingFile", "DownloadedFile"
        )
    }

    override fun clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // Deferring foreign-key checks to commit lets the tables be emptied in any order
            // without a constraint failing midway.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            db.execSQL("DELETE FROM `posts`")
            db.execSQL("DELETE FROM `media_items`")
            db.execSQL("DELETE FROM `profiles`")
            db.execSQL("DELETE FROM `media_url`")
            db.execSQL("DELETE FROM `download_id`")
            db.execSQL("DELETE FROM `DownloadingFile`")
            db.execSQL("DELETE FROM `DownloadedFile`")
            // Without this mark, endTransaction rolls every delete back.
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The cursor is closed at once, since only the checkpoint's side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Each DAO maps to an empty list because none of them needs a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val converters = HashMap<Class<*>, List<Class<*>>>()
        converters[PostDao::class.java] = emptyList()
        converters[UrlsDao::class.java] = emptyList()
        converters[DownloadedFileDao::class.java] = emptyList()
        converters[DownloadDao::class.java] = emptyList()
        converters[PostIdsDao::class.java] = emptyList()
        converters[MediaItemDao::class.java] = emptyList()
        return converters
    }

    /**
     * There are no auto-migrations, so both the spec set and the migration list are empty.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = ArrayList()

    /**
     * Each getter returns the same DAO instance on every call.
     */
    override fun getMediaDao(): MediaItemDao = _mediaItemDao.value

    override fun getPostDao(): PostDao = _postDao.value

    override fun getUrlsDao(): UrlsDao = _urlsDao.value

    override fun getPostIdsDao(): PostIdsDao = _postIdsDao.value

    override fun downloadDao(): DownloadDao = _downloadDao.value

    override fun downloadedFileDao(): DownloadedFileDao = _downloadedFileDao.value

    private companion object {
        /**
         * Passed to RoomOpenHelper for its schema check.
         */
        const val IDENTITY_HASH = "849c12df3b61d38eb800c08561801927"
        const val LEGACY_HASH = "d3073ada818502a6a3222d5289cb13ec"
    }
}
