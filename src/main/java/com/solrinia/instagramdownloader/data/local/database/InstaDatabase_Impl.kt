package com.solrinia.instagramdownloader.data.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.posts.query.DownloadDao
import app.posts.query.DownloadedFileDao
import app.posts.query.MediaItemDao
import app.posts.query.PostDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao

/**
 * InstaDatabase as Room's generator writes it (schema version 3): creates, drops and validates
 * the seven tables and hands out one instance of each DAO. Room.databaseBuilder finds this class
 * by name.
 */
class InstaDatabase_Impl : InstaDatabase() {

    private val _postDao: Lazy<PostDao> = lazy { PostDao(this) }
    private val _urlsDao: Lazy<UrlsDao> = lazy { UrlsDao(this) }
    private val _downloadedFileDao: Lazy<DownloadedFileDao> = lazy { DownloadedFileDao(this) }
    private val _downloadDao: Lazy<DownloadDao> = lazy { DownloadDao(this) }
    private val _postIdsDao: Lazy<PostIdsDao> = lazy { PostIdsDao(this) }
    private val _mediaItemDao: Lazy<MediaItemDao> = lazy { MediaItemDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnailUrl` TEXT NOT NULL, `isMultiPost` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `postUrl` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `profilePic` TEXT NOT NULL, `lastVisited` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_items` (`mediaId` TEXT NOT NULL, `postId` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `filePath` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerProfilePic` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `caption` TEXT NOT NULL, `postUrl` TEXT NOT NULL, PRIMARY KEY(`mediaId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_items_postId` ON `media_items` (`postId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `profilePic` TEXT, `lastVisited` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_url` (`id` TEXT NOT NULL, `postId` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_url_postId` ON `media_url` (`postId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `download_id` (`downloadId` TEXT NOT NULL, `postId` TEXT NOT NULL, PRIMARY KEY(`downloadId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_id_postId` ON `download_id` (`postId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadingFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `cookies` TEXT, `downloadId` TEXT NOT NULL, `filepath` TEXT, `tag` TEXT, `progress` INTEGER NOT NULL, `total` INTEGER NOT NULL, `status` TEXT NOT NULL, `paused` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `filepath` TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `posts`")
                db.execSQL("DROP TABLE IF EXISTS `media_items`")
                db.execSQL("DROP TABLE IF EXISTS `profiles`")
                db.execSQL("DROP TABLE IF EXISTS `media_url`")
                db.execSQL("DROP TABLE IF EXISTS `download_id`")
                db.execSQL("DROP TABLE IF EXISTS `DownloadingFile`")
                db.execSQL("DROP TABLE IF EXISTS `DownloadedFile`")
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val postsColumns = HashMap<String, TableInfo.Column>(13)
                postsColumns["id"] = column("id", "TEXT", true, 1)
                postsColumns["profileId"] = column("profileId", "TEXT", true)
                postsColumns["profileName"] = column("profileName", "TEXT", true)
                postsColumns["timestamp"] = column("timestamp", "INTEGER", true)
                postsColumns["thumbnailUrl"] = column("thumbnailUrl", "TEXT", true)
                postsColumns["isMultiPost"] = column("isMultiPost", "INTEGER", true)
                postsColumns["downloadedAt"] = column("downloadedAt", "INTEGER", true)
                postsColumns["postUrl"] = column("postUrl", "TEXT", true)
                postsColumns["downloadId"] = column("downloadId", "TEXT", true)
                postsColumns["profilePic"] = column("profilePic", "TEXT", true)
                postsColumns["lastVisited"] = column("lastVisited", "INTEGER", true)
                postsColumns["progress"] = column("progress", "INTEGER", true)
                postsColumns["isDownloaded"] = column("isDownloaded", "INTEGER", true)
                check(db, TableInfo("posts", postsColumns, HashSet(0), HashSet(0)), "Post")?.let { return it }

                val mediaColumns = HashMap<String, TableInfo.Column>(10)
                mediaColumns["mediaId"] = column("mediaId", "TEXT", true, 1)
                mediaColumns["postId"] = column("postId", "TEXT", true)
                mediaColumns["mediaUrl"] = column("mediaUrl", "TEXT", true)
                mediaColumns["mediaType"] = column("mediaType", "TEXT", true)
                mediaColumns["filePath"] = column("filePath", "TEXT", true)
                mediaColumns["ownerName"] = column("ownerName", "TEXT", true)
                mediaColumns["ownerProfilePic"] = column("ownerProfilePic", "TEXT", true)
                mediaColumns["ownerId"] = column("ownerId", "TEXT", true)
                mediaColumns["caption"] = column("caption", "TEXT", true)
                mediaColumns["postUrl"] = column("postUrl", "TEXT", true)
                check(
                    db,
                    TableInfo("media_items", mediaColumns, postForeignKey(), postIdIndex("index_media_items_postId")),
                    "MediaItem"
                )?.let { return it }

                val profileColumns = HashMap<String, TableInfo.Column>(4)
                profileColumns["profileId"] = column("profileId", "TEXT", true, 1)
                profileColumns["profileName"] = column("profileName", "TEXT", true)
                profileColumns["profilePic"] = column("profilePic", "TEXT", false)
                profileColumns["lastVisited"] = column("lastVisited", "INTEGER", true)
                check(db, TableInfo("profiles", profileColumns, HashSet(0), HashSet(0)), "Profile")?.let { return it }

                val urlColumns = HashMap<String, TableInfo.Column>(3)
                urlColumns["id"] = column("id", "TEXT", true, 1)
                urlColumns["postId"] = column("postId", "TEXT", true)
                urlColumns["url"] = column("url", "TEXT", true)
                check(
                    db,
                    TableInfo("media_url", urlColumns, postForeignKey(), postIdIndex("index_media_url_postId")),
                    "MediaUrl"
                )?.let { return it }

                val idColumns = HashMap<String, TableInfo.Column>(2)
                idColumns["downloadId"] = column("downloadId", "TEXT", true, 1)
                idColumns["postId"] = column("postId", "TEXT", true)
                check(
                    db,
                    TableInfo("download_id", idColumns, postForeignKey(), postIdIndex("index_download_id_postId")),
                    "PostDownloadIds"
                )?.let { return it }

                val downloadingColumns = HashMap<String, TableInfo.Column>(15)
                downloadingColumns["uid"] = column("uid", "INTEGER", true, 1)
                downloadingColumns["title"] = column("title", "TEXT", false)
                downloadingColumns["url"] = column("url", "TEXT", false)
                downloadingColumns["baseurl"] = column("baseurl", "TEXT", false)
                downloadingColumns["picUrl"] = column("picUrl", "TEXT", false)
                downloadingColumns["filename"] = column("filename", "TEXT", false)
                downloadingColumns["quality"] = column("quality", "TEXT", false)
                downloadingColumns["cookies"] = column("cookies", "TEXT", false)
                downloadingColumns["downloadId"] = column("downloadId", "TEXT", true)
                downloadingColumns["filepath"] = column("filepath", "TEXT", false)
                downloadingColumns["tag"] = column("tag", "TEXT", false)
                downloadingColumns["progress"] = column("progress", "INTEGER", true)
                downloadingColumns["total"] = column("total", "INTEGER", true)
                downloadingColumns["status"] = column("status", "TEXT", true)
                downloadingColumns["paused"] = column("paused", "INTEGER", true)
                check(db, TableInfo("DownloadingFile", downloadingColumns, HashSet(0), HashSet(0)), "DownloadingFile")?.let { return it }

                val downloadedColumns = HashMap<String, TableInfo.Column>(8)
                downloadedColumns["uid"] = column("uid", "INTEGER", true, 1)
                downloadedColumns["title"] = column("title", "TEXT", false)
                downloadedColumns["url"] = column("url", "TEXT", false)
                downloadedColumns["baseurl"] = column("baseurl", "TEXT", false)
                downloadedColumns["picUrl"] = column("picUrl", "TEXT", false)
                downloadedColumns["filename"] = column("filename", "TEXT", false)
                downloadedColumns["quality"] = column("quality", "TEXT", false)
                downloadedColumns["filepath"] = column("filepath", "TEXT", true)
                check(db, TableInfo("DownloadedFile", downloadedColumns, HashSet(0), HashSet(0)), "DownloadedFile")?.let { return it }

                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this, shadowTablesMap, viewTables,
            "posts", "media_items", "profiles", "media_url", "download_id", "DownloadingFile", "DownloadedFile"
        )
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            db.execSQL("DELETE FROM `posts`")
            db.execSQL("DELETE FROM `media_items`")
            db.execSQL("DELETE FROM `profiles`")
            db.execSQL("DELETE FROM `media_url`")
            db.execSQL("DELETE FROM `download_id`")
            db.execSQL("DELETE FROM `DownloadingFile`")
            db.execSQL("DELETE FROM `DownloadedFile`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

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

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = ArrayList()

    override fun getMediaDao(): MediaItemDao = _mediaItemDao.value

    override fun getPostDao(): PostDao = _postDao.value

    override fun getUrlsDao(): UrlsDao = _urlsDao.value

    override fun getPostIdsDao(): PostIdsDao = _postIdsDao.value

    override fun downloadDao(): DownloadDao = _downloadDao.value

    override fun diffCallback(): DownloadedFileDao = _downloadedFileDao.value

    private companion object {
        const val IDENTITY_HASH = "849c12df3b61d38eb800c08561801927"
        const val LEGACY_HASH = "d3073ada818502a6a3222d5289cb13ec"

        fun column(name: String, type: String, notNull: Boolean, primaryKeyPosition: Int = 0) =
            TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY)

        fun postForeignKey(): HashSet<TableInfo.ForeignKey> = hashSetOf(
            TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", listOf("postId"), listOf("id"))
        )

        fun postIdIndex(name: String): HashSet<TableInfo.Index> = hashSetOf(
            TableInfo.Index(name, false, listOf("postId"), listOf("ASC"))
        )

        /** Null when the table found matches the expected one, else the failed result. */
        fun check(db: SupportSQLiteDatabase, expected: TableInfo, entity: String): RoomOpenHelper.ValidationResult? {
            val found = TableInfo.read(db, expected.name)
            if (expected == found) return null
            return RoomOpenHelper.ValidationResult(
                false,
                "${expected.name}(app.media.$entity).\n Expected:\n$expected\n Found:\n$found"
            )
        }
    }
}
