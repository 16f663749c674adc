package app.database.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solrinia.instagramdownloader.data.local.database.InstaDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/* Room open delegate for InstaDatabase: creates, drops and validates the schema. */
public final class InstaDatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    public final InstaDatabase_Impl database;

    public InstaDatabaseOpenDelegate(InstaDatabase_Impl instaDatabase_Impl) {
        // The identity hash InstaDatabase_Impl gives RoomOpenHelper must equal the identity_hash
        // literal written into room_master_table in createAllTables(). Any change to a CREATE
        // statement needs both to change together, along with the version 3.
        super(3);
        this.database = instaDatabase_Impl;
    }

    // Creates all tables and indices and records the identity hash.
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets createAllTables() run on a file that already holds these tables without failing.
        // Existing tables are not altered, so a changed definition only takes effect after dropAllTables()
        // drops them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnailUrl` TEXT NOT NULL, `isMultiPost` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `postUrl` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `profilePic` TEXT NOT NULL, `lastVisited` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_items` (`mediaId` TEXT NOT NULL, `postId` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `filePath` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerProfilePic` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `caption` TEXT NOT NULL, `postUrl` TEXT NOT NULL, PRIMARY KEY(`mediaId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the foreign-key column keeps cascaded deletes and per-post lookups from
        // scanning the whole table. The name and column must match the expected index in onValidateSchema().
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_items_postId` ON `media_items` (`postId`)");
        // profilePic is the only nullable column in profiles. The expected column built in onValidateSchema()
        // passes false for it, while the other columns pass true.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `profilePic` TEXT, `lastVisited` INTEGER NOT NULL, PRIMARY KEY(`profileId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_url` (`id` TEXT NOT NULL, `postId` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_url_postId` ON `media_url` (`postId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_id` (`downloadId` TEXT NOT NULL, `postId` TEXT NOT NULL, PRIMARY KEY(`downloadId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_id_postId` ON `download_id` (`postId`)");
        // filepath is nullable here but NOT NULL in DownloadedFile. Each table's expectation in
        // onValidateSchema() mirrors its own CREATE statement.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadingFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `cookies` TEXT, `downloadId` TEXT NOT NULL, `filepath` TEXT, `tag` TEXT, `progress` INTEGER NOT NULL, `total` INTEGER NOT NULL, `status` TEXT NOT NULL, `paused` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `filepath` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row in room_master_table, so
        // rerunning createAllTables() overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '849c12df3b61d38eb800c08561801927')");
    }

    // Drops all tables.
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `posts`");
        db.execSQL("DROP TABLE IF EXISTS `media_items`");
        db.execSQL("DROP TABLE IF EXISTS `profiles`");
        db.execSQL("DROP TABLE IF EXISTS `media_url`");
        db.execSQL("DROP TABLE IF EXISTS `download_id`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadingFile`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadedFile`");
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase connection) {
    }

    // Enables foreign keys when the database is opened.
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON");
        this.database.onOpened(db);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase connection) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Compares each expected table with the one found in the database.
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
        // Each map must list exactly the columns of the matching CREATE statement, with the same
        // type and NOT NULL flag. The capacity equals the column count, 13 for posts. A missing,
        // extra or retyped column makes equals fail.
        HashMap hashMap = new HashMap(13);
        // Only each table's primary-key column gets a leading 1; every other column gets 0.
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 0, null, 1));
        hashMap.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, 1));
        hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, 1));
        hashMap.put("isMultiPost", new TableInfo.Column("isMultiPost", "INTEGER", true, 0, null, 1));
        hashMap.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, 1));
        hashMap.put("postUrl", new TableInfo.Column("postUrl", "TEXT", true, 0, null, 1));
        hashMap.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, 1));
        hashMap.put("profilePic", new TableInfo.Column("profilePic", "TEXT", true, 0, null, 1));
        hashMap.put("lastVisited", new TableInfo.Column("lastVisited", "INTEGER", true, 0, null, 1));
        hashMap.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        hashMap.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo = new TableInfo("posts", hashMap, new HashSet(0), new HashSet(0));
        TableInfo tableInfoReadTableInfo = TableInfo.read(connection, "posts");
        // Checking stops at the first table that differs, so a failing result names only one table
        // even if several differ.
        if (!tableInfo.equals(tableInfoReadTableInfo)) {
            // The message names the table and its model class and prints both layouts, so the
            // differing column or key can be read directly from it.
            return new RoomOpenHelper.ValidationResult(false, "posts(com.solrinia.instagramdownloader.data.local.models.Post).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoReadTableInfo);
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, 1));
        hashMap2.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        hashMap2.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, 1));
        hashMap2.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, 1));
        hashMap2.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
        hashMap2.put("ownerName", new TableInfo.Column("ownerName", "TEXT", true, 0, null, 1));
        hashMap2.put("ownerProfilePic", new TableInfo.Column("ownerProfilePic", "TEXT", true, 0, null, 1));
        hashMap2.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, 1));
        hashMap2.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, 1));
        hashMap2.put("postUrl", new TableInfo.Column("postUrl", "TEXT", true, 0, null, 1));
        HashSet hashSet = new HashSet(1);
        // CASCADE is the on-delete action and NO ACTION the on-update action, matching the FOREIGN
        // KEY clause in createAllTables().
        hashSet.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet hashSet2 = new HashSet(1);
        hashSet2.add(new TableInfo.Index("index_media_items_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo tableInfo2 = new TableInfo("media_items", hashMap2, hashSet, hashSet2);
        TableInfo tableInfoReadTableInfo2 = TableInfo.read(connection, "media_items");
        if (!tableInfo2.equals(tableInfoReadTableInfo2)) {
            return new RoomOpenHelper.ValidationResult(false, "media_items(com.solrinia.instagramdownloader.data.local.models.MediaItem).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoReadTableInfo2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 1, null, 1));
        hashMap3.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, 1));
        // false matches the nullable profilePic column, unlike the other profiles columns.
        hashMap3.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, 1));
        hashMap3.put("lastVisited", new TableInfo.Column("lastVisited", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("profiles", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo tableInfoReadTableInfo3 = TableInfo.read(connection, "profiles");
        if (!tableInfo3.equals(tableInfoReadTableInfo3)) {
            return new RoomOpenHelper.ValidationResult(false, "profiles(com.solrinia.instagramdownloader.data.local.models.Profile).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoReadTableInfo3);
        }
        HashMap hashMap4 = new HashMap(3);
        hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap4.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        hashMap4.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(1);
        hashSet3.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet hashSet4 = new HashSet(1);
        hashSet4.add(new TableInfo.Index("index_media_url_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo tableInfo4 = new TableInfo("media_url", hashMap4, hashSet3, hashSet4);
        TableInfo tableInfoReadTableInfo4 = TableInfo.read(connection, "media_url");
        if (!tableInfo4.equals(tableInfoReadTableInfo4)) {
            return new RoomOpenHelper.ValidationResult(false, "media_url(com.solrinia.instagramdownloader.data.local.models.MediaUrl).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoReadTableInfo4);
        }
        HashMap hashMap5 = new HashMap(2);
        hashMap5.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 1, null, 1));
        hashMap5.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, 1));
        HashSet hashSet5 = new HashSet(1);
        hashSet5.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet hashSet6 = new HashSet(1);
        hashSet6.add(new TableInfo.Index("index_download_id_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo tableInfo5 = new TableInfo("download_id", hashMap5, hashSet5, hashSet6);
        TableInfo tableInfoReadTableInfo5 = TableInfo.read(connection, "download_id");
        if (!tableInfo5.equals(tableInfoReadTableInfo5)) {
            return new RoomOpenHelper.ValidationResult(false, "download_id(com.solrinia.instagramdownloader.data.local.models.PostDownloadIds).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoReadTableInfo5);
        }
        HashMap hashMap6 = new HashMap(15);
        hashMap6.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap6.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap6.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap6.put("baseurl", new TableInfo.Column("baseurl", "TEXT", false, 0, null, 1));
        hashMap6.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, 1));
        hashMap6.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
        hashMap6.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        hashMap6.put("cookies", new TableInfo.Column("cookies", "TEXT", false, 0, null, 1));
        hashMap6.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, 1));
        // Nullable, matching `filepath` TEXT without NOT NULL in the DownloadingFile table.
        hashMap6.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, 1));
        hashMap6.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        hashMap6.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        hashMap6.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        hashMap6.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        hashMap6.put("paused", new TableInfo.Column("paused", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo6 = new TableInfo("DownloadingFile", hashMap6, new HashSet(0), new HashSet(0));
        TableInfo tableInfoReadTableInfo6 = TableInfo.read(connection, "DownloadingFile");
        if (!tableInfo6.equals(tableInfoReadTableInfo6)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadingFile(com.solrinia.instagramdownloader.data.local.models.DownloadingFile).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoReadTableInfo6);
        }
        HashMap hashMap7 = new HashMap(8);
        hashMap7.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap7.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap7.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap7.put("baseurl", new TableInfo.Column("baseurl", "TEXT", false, 0, null, 1));
        hashMap7.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, 1));
        hashMap7.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
        hashMap7.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        // true, because DownloadedFile declares filepath NOT NULL, unlike DownloadingFile.
        hashMap7.put("filepath", new TableInfo.Column("filepath", "TEXT", true, 0, null, 1));
        TableInfo tableInfo7 = new TableInfo("DownloadedFile", hashMap7, new HashSet(0), new HashSet(0));
        TableInfo tableInfoReadTableInfo7 = TableInfo.read(connection, "DownloadedFile");
        if (!tableInfo7.equals(tableInfoReadTableInfo7)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadedFile(com.solrinia.instagramdownloader.data.local.models.DownloadedFile).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoReadTableInfo7);
        }
        // Reached only when all seven tables match their expected columns, foreign keys and
        // indices.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
