/*
 * Defines the SQLite schema for Room as seven data tables plus room_master_table, and checks an
 * opened file against that schema. createAllTables() builds the tables, the three postId indices
 * and the single room_master_table row, and dropAllTables() removes the seven data tables.
 * onOpen() turns on foreign-key enforcement before handing the connection to the database object
 * held in the field. onValidateSchema() rebuilds the expected shape of each table as TableInfo
 * objects and compares it with what TableInfo.read() finds, stopping at the first table that
 * differs. The CREATE statements and these expectations must be edited together, because any
 * mismatch between them fails validation.
 */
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

    /**
     * Held only so onOpen() can pass each opened connection on to it; assigned once in the
     * constructor and final after that.
     */
    public final InstaDatabase_Impl database;

    /**
     * Passes schema version 3 to RoomOpenHelper.Delegate, and Room compares it with the version
     * stored in the file to decide whether migrations run.
     */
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
        // media_url follows the same pattern as media_items: a text primary key, a postId that
        // references posts.id with cascading delete, and an index on postId created next.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_url` (`id` TEXT NOT NULL, `postId` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_url_postId` ON `media_url` (`postId`)");
        // downloadId is the primary key, so each download id belongs to exactly one post, while
        // one post can own many download ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_id` (`downloadId` TEXT NOT NULL, `postId` TEXT NOT NULL, PRIMARY KEY(`downloadId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_id_postId` ON `download_id` (`postId`)");
        // filepath is nullable here but NOT NULL in DownloadedFile. Each table's expectation in
        // onValidateSchema() mirrors its own CREATE statement.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadingFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `cookies` TEXT, `downloadId` TEXT NOT NULL, `filepath` TEXT, `tag` TEXT, `progress` INTEGER NOT NULL, `total` INTEGER NOT NULL, `status` TEXT NOT NULL, `paused` INTEGER NOT NULL)");
        // Both file tables use INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite does not hand a
        // deleted row's uid to a later insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `filepath` TEXT NOT NULL)");
        // room_master_table holds the identity hash that Room checks on open. dropAllTables()
        // leaves it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row in room_master_table, so
        // rerunning createAllTables() overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '849c12df3b61d38eb800c08561801927')");
    }

    // Drops all tables.
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Only the seven data tables are dropped, so room_master_table survives and the INSERT OR
        // REPLACE in createAllTables() then overwrites its single row. IF EXISTS keeps each
        // statement from failing when a table is already gone.
        db.execSQL("DROP TABLE IF EXISTS `posts`");
        db.execSQL("DROP TABLE IF EXISTS `media_items`");
        db.execSQL("DROP TABLE IF EXISTS `profiles`");
        db.execSQL("DROP TABLE IF EXISTS `media_url`");
        db.execSQL("DROP TABLE IF EXISTS `download_id`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadingFile`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadedFile`");
    }

    /**
     * No extra setup or seed data runs after the tables are first created.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase connection) {
    }

    // Enables foreign keys when the database is opened.
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON");
        this.database.onOpened(db);
    }

    /**
     * No steps run after migrations finish.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase connection) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers that Room created before migrations run. None of
        // the tables built in createAllTables() is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Compares each expected table with the one found in the database.
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
        // Tables are checked in the order createAllTables() creates them, and the method returns
        // at the first mismatch, so a faulty posts table hides problems in later tables. Each
        // map's capacity equals that table's column count, 13 here.
        HashMap columnsPosts = new HashMap(13);
        // The Column arguments are name, declared type, NOT NULL flag, position in the primary key
        // (1 for the single key column, 0 otherwise), default value (null, since no column
        // declares DEFAULT) and the origin marker.
        columnsPosts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("isMultiPost", new TableInfo.Column("isMultiPost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("postUrl", new TableInfo.Column("postUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("profilePic", new TableInfo.Column("profilePic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("lastVisited", new TableInfo.Column("lastVisited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPosts.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // posts declares no foreign keys and no indices, so both sets are empty. An index added to
        // posts in SQL but not here would make the comparison fail.
        TableInfo infoPosts = new TableInfo("posts", columnsPosts, new HashSet(0), new HashSet(0));
        // read() inspects the live table through the connection. For a table that does not exist
        // it finds no columns, which also fails equals().
        TableInfo existingPosts = TableInfo.read(connection, "posts");
        if (!infoPosts.equals(existingPosts)) {
            // The message names the table and its model class, then prints both TableInfo values.
            // For example, a posts table missing isDownloaded would show the 13 expected columns
            // against the 12 found.
            return new RoomOpenHelper.ValidationResult(false, "posts(com.solrinia.instagramdownloader.data.local.models.Post).\n Expected:\n" + infoPosts + "\n Found:\n" + existingPosts);
        }
        HashMap columnsMediaItems = new HashMap(10);
        columnsMediaItems.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("ownerName", new TableInfo.Column("ownerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("ownerProfilePic", new TableInfo.Column("ownerProfilePic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaItems.put("postUrl", new TableInfo.Column("postUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One key: postId in this table references id in posts.
        HashSet foreignKeysMediaItems = new HashSet(1);
        // CASCADE is the on-delete action and NO ACTION the on-update action, matching the FOREIGN
        // KEY clause in createAllTables().
        foreignKeysMediaItems.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet indicesMediaItems = new HashSet(1);
        // false marks the index as non-unique, and ASC is the order of its single column. The name
        // must equal the CREATE INDEX name, since read() reports indices by name.
        indicesMediaItems.add(new TableInfo.Index("index_media_items_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo infoMediaItems = new TableInfo("media_items", columnsMediaItems, foreignKeysMediaItems, indicesMediaItems);
        TableInfo existingMediaItems = TableInfo.read(connection, "media_items");
        if (!infoMediaItems.equals(existingMediaItems)) {
            return new RoomOpenHelper.ValidationResult(false, "media_items(com.solrinia.instagramdownloader.data.local.models.MediaItem).\n Expected:\n" + infoMediaItems + "\n Found:\n" + existingMediaItems);
        }
        // posts.profileId is not declared as a foreign key, so no link between posts and profiles
        // is checked here, and both sets below stay empty.
        HashMap columnsProfiles = new HashMap(4);
        columnsProfiles.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProfiles.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Worked case: if a file stored profilePic as NOT NULL, read() would report notNull true,
        // equals() would fail against this false, and validation would return the profiles
        // message.
        columnsProfiles.put("profilePic", new TableInfo.Column("profilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProfiles.put("lastVisited", new TableInfo.Column("lastVisited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo infoProfiles = new TableInfo("profiles", columnsProfiles, new HashSet(0), new HashSet(0));
        TableInfo existingProfiles = TableInfo.read(connection, "profiles");
        if (!infoProfiles.equals(existingProfiles)) {
            return new RoomOpenHelper.ValidationResult(false, "profiles(com.solrinia.instagramdownloader.data.local.models.Profile).\n Expected:\n" + infoProfiles + "\n Found:\n" + existingProfiles);
        }
        // Same checks as media_items: three non-null text columns, one cascading key to posts.id,
        // and the postId index.
        HashMap columnsMediaUrl = new HashMap(3);
        columnsMediaUrl.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaUrl.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMediaUrl.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet foreignKeysMediaUrl = new HashSet(1);
        foreignKeysMediaUrl.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet indicesMediaUrl = new HashSet(1);
        indicesMediaUrl.add(new TableInfo.Index("index_media_url_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo infoMediaUrl = new TableInfo("media_url", columnsMediaUrl, foreignKeysMediaUrl, indicesMediaUrl);
        TableInfo existingMediaUrl = TableInfo.read(connection, "media_url");
        if (!infoMediaUrl.equals(existingMediaUrl)) {
            return new RoomOpenHelper.ValidationResult(false, "media_url(com.solrinia.instagramdownloader.data.local.models.MediaUrl).\n Expected:\n" + infoMediaUrl + "\n Found:\n" + existingMediaUrl);
        }
        // Two columns, with downloadId at primary-key position 1, matching the
        // one-row-per-download-id rule of the CREATE statement.
        HashMap columnsDownloadId = new HashMap(2);
        columnsDownloadId.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadId.put("postId", new TableInfo.Column("postId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet foreignKeysDownloadId = new HashSet(1);
        foreignKeysDownloadId.add(new TableInfo.ForeignKey("posts", "CASCADE", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        HashSet indicesDownloadId = new HashSet(1);
        indicesDownloadId.add(new TableInfo.Index("index_download_id_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        TableInfo infoDownloadId = new TableInfo("download_id", columnsDownloadId, foreignKeysDownloadId, indicesDownloadId);
        TableInfo existingDownloadId = TableInfo.read(connection, "download_id");
        if (!infoDownloadId.equals(existingDownloadId)) {
            return new RoomOpenHelper.ValidationResult(false, "download_id(com.solrinia.instagramdownloader.data.local.models.PostDownloadIds).\n Expected:\n" + infoDownloadId + "\n Found:\n" + existingDownloadId);
        }
        // Fifteen columns. The flag is false exactly for the TEXT columns declared without NOT
        // NULL, and true for uid, downloadId, status and the three INTEGER counters.
        HashMap columnsDownloadingFile = new HashMap(15);
        // In SQL, uid is also AUTOINCREMENT, but a Column records only type, NOT NULL and key
        // position, so this check cannot detect whether AUTOINCREMENT is present.
        columnsDownloadingFile.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("baseurl", new TableInfo.Column("baseurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("cookies", new TableInfo.Column("cookies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadingFile.put("paused", new TableInfo.Column("paused", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The download tables declare no foreign keys or indices, so both sets stay empty here and
        // for DownloadedFile.
        TableInfo infoDownloadingFile = new TableInfo("DownloadingFile", columnsDownloadingFile, new HashSet(0), new HashSet(0));
        TableInfo existingDownloadingFile = TableInfo.read(connection, "DownloadingFile");
        if (!infoDownloadingFile.equals(existingDownloadingFile)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadingFile(com.solrinia.instagramdownloader.data.local.models.DownloadingFile).\n Expected:\n" + infoDownloadingFile + "\n Found:\n" + existingDownloadingFile);
        }
        // Shares its first seven columns with DownloadingFile but has none of the download-state
        // columns, and its filepath is the only non-null column besides uid.
        HashMap columnsDownloadedFile = new HashMap(8);
        columnsDownloadedFile.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("baseurl", new TableInfo.Column("baseurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsDownloadedFile.put("filepath", new TableInfo.Column("filepath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo infoDownloadedFile = new TableInfo("DownloadedFile", columnsDownloadedFile, new HashSet(0), new HashSet(0));
        TableInfo existingDownloadedFile = TableInfo.read(connection, "DownloadedFile");
        if (!infoDownloadedFile.equals(existingDownloadedFile)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadedFile(com.solrinia.instagramdownloader.data.local.models.DownloadedFile).\n Expected:\n" + infoDownloadedFile + "\n Found:\n" + existingDownloadedFile);
        }
        // Reached only when all seven tables match. true with a null message lets Room finish
        // opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
