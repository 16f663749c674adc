package app.database.schema;

import R1.O_2;
import R1.P;

import Ua.l_2;

import X1.i_2;
import X1.j;
import X1.k;

import b2.a_2;

import com.bumptech.glide.d_2;
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.util3.u0_2;

/* Room open delegate for InstaDatabase: creates, drops and validates the schema. */
public final class InstaDatabaseOpenDelegate extends P {

    public final InstaDatabase_Impl database;

    public InstaDatabaseOpenDelegate(InstaDatabase_Impl instaDatabase_Impl) {
        // The first hash must equal the identity_hash literal written into room_master_table in
        // a(). Any change to a CREATE statement needs both to change together, along with the
        // version 3.
        super(3, "849c12df3b61d38eb800c08561801927", "d3073ada818502a6a3222d5289cb13ec");
        this.database = instaDatabase_Impl;
    }

    // Creates all tables and indices and records the identity hash.
    @Override
    public final void a(a_2 db2) {
        // IF NOT EXISTS lets a() run on a file that already holds these tables without failing.
        // Existing tables are not altered, so a changed definition only takes effect after c()
        // drops them.
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `posts` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `thumbnailUrl` TEXT NOT NULL, `isMultiPost` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `postUrl` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `profilePic` TEXT NOT NULL, `lastVisited` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `media_items` (`mediaId` TEXT NOT NULL, `postId` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `filePath` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerProfilePic` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `caption` TEXT NOT NULL, `postUrl` TEXT NOT NULL, PRIMARY KEY(`mediaId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the foreign-key column keeps cascaded deletes and per-post lookups from
        // scanning the whole table. The name and column must match the expected index in v().
        d_2.o(db2, "CREATE INDEX IF NOT EXISTS `index_media_items_postId` ON `media_items` (`postId`)");
        // profilePic is the only nullable column in profiles. The expected column built in v()
        // passes false for it, while the other columns pass true.
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `profiles` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `profilePic` TEXT, `lastVisited` INTEGER NOT NULL, PRIMARY KEY(`profileId`))");
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `media_url` (`id` TEXT NOT NULL, `postId` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        d_2.o(db2, "CREATE INDEX IF NOT EXISTS `index_media_url_postId` ON `media_url` (`postId`)");
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `download_id` (`downloadId` TEXT NOT NULL, `postId` TEXT NOT NULL, PRIMARY KEY(`downloadId`), FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        d_2.o(db2, "CREATE INDEX IF NOT EXISTS `index_download_id_postId` ON `download_id` (`postId`)");
        // filepath is nullable here but NOT NULL in DownloadedFile. Each table's expectation in
        // v() mirrors its own CREATE statement.
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `DownloadingFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `cookies` TEXT, `downloadId` TEXT NOT NULL, `filepath` TEXT, `tag` TEXT, `progress` INTEGER NOT NULL, `total` INTEGER NOT NULL, `status` TEXT NOT NULL, `paused` INTEGER NOT NULL)");
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS `DownloadedFile` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `baseurl` TEXT, `picUrl` TEXT, `filename` TEXT, `quality` TEXT, `filepath` TEXT NOT NULL)");
        d_2.o(db2, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row in room_master_table, so
        // rerunning a() overwrites the stored hash instead of adding a second row.
        d_2.o(db2, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '849c12df3b61d38eb800c08561801927')");
    }

    // Drops all tables.
    @Override
    public final void c(a_2 db2) {
        d_2.o(db2, "DROP TABLE IF EXISTS `posts`");
        d_2.o(db2, "DROP TABLE IF EXISTS `media_items`");
        d_2.o(db2, "DROP TABLE IF EXISTS `profiles`");
        d_2.o(db2, "DROP TABLE IF EXISTS `media_url`");
        d_2.o(db2, "DROP TABLE IF EXISTS `download_id`");
        d_2.o(db2, "DROP TABLE IF EXISTS `DownloadingFile`");
        d_2.o(db2, "DROP TABLE IF EXISTS `DownloadedFile`");
    }

    @Override
    public final void r(a_2 connection) {
    }

    // Enables foreign keys when the database is opened.
    @Override
    public final void s(a_2 db2) {
        d_2.o(db2, "PRAGMA foreign_keys = ON");
        this.database.p(db2);
    }

    @Override
    public final void t(a_2 connection) {
    }

    @Override
    public final void u(a_2 db2) {
        l_2.e(db2);
    }

    // Compares each expected table with the one found in the database.
    @Override
    public final O_2 v(a_2 connection) {
        // Each map must list exactly the columns of the matching CREATE statement, with the same
        // type and NOT NULL flag. The capacity equals the column count, 13 for posts. A missing,
        // extra or retyped column makes equals fail.
        HashMap hashMap = new HashMap(13);
        // Only each table's primary-key column gets a leading 1; every other column gets 0.
        hashMap.put("id", new i_2(1, "id", "TEXT", null, true, 1));
        hashMap.put("profileId", new i_2(0, "profileId", "TEXT", null, true, 1));
        hashMap.put("profileName", new i_2(0, "profileName", "TEXT", null, true, 1));
        hashMap.put("timestamp", new i_2(0, "timestamp", "INTEGER", null, true, 1));
        hashMap.put("thumbnailUrl", new i_2(0, "thumbnailUrl", "TEXT", null, true, 1));
        hashMap.put("isMultiPost", new i_2(0, "isMultiPost", "INTEGER", null, true, 1));
        hashMap.put("downloadedAt", new i_2(0, "downloadedAt", "INTEGER", null, true, 1));
        hashMap.put("postUrl", new i_2(0, "postUrl", "TEXT", null, true, 1));
        hashMap.put("downloadId", new i_2(0, "downloadId", "TEXT", null, true, 1));
        hashMap.put("profilePic", new i_2(0, "profilePic", "TEXT", null, true, 1));
        hashMap.put("lastVisited", new i_2(0, "lastVisited", "INTEGER", null, true, 1));
        hashMap.put("progress", new i_2(0, "progress", "INTEGER", null, true, 1));
        hashMap.put("isDownloaded", new i_2(0, "isDownloaded", "INTEGER", null, true, 1));
        X1.l_2 tableInfo = new X1.l_2("posts", hashMap, new HashSet(0), new HashSet(0));
        X1.l_2 tableInfoReadTableInfo = u0_2.k(connection, "posts");
        // Checking stops at the first table that differs, so a failing result names only one table
        // even if several differ.
        if (!tableInfo.equals(tableInfoReadTableInfo)) {
            // The message names the table and its model class and prints both layouts, so the
            // differing column or key can be read directly from it.
            return new O_2(false, "posts(com.solrinia.instagramdownloader.data.local.models.Post).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoReadTableInfo);
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("mediaId", new i_2(1, "mediaId", "TEXT", null, true, 1));
        hashMap2.put("postId", new i_2(0, "postId", "TEXT", null, true, 1));
        hashMap2.put("mediaUrl", new i_2(0, "mediaUrl", "TEXT", null, true, 1));
        hashMap2.put("mediaType", new i_2(0, "mediaType", "TEXT", null, true, 1));
        hashMap2.put("filePath", new i_2(0, "filePath", "TEXT", null, true, 1));
        hashMap2.put("ownerName", new i_2(0, "ownerName", "TEXT", null, true, 1));
        hashMap2.put("ownerProfilePic", new i_2(0, "ownerProfilePic", "TEXT", null, true, 1));
        hashMap2.put("ownerId", new i_2(0, "ownerId", "TEXT", null, true, 1));
        hashMap2.put("caption", new i_2(0, "caption", "TEXT", null, true, 1));
        hashMap2.put("postUrl", new i_2(0, "postUrl", "TEXT", null, true, 1));
        HashSet hashSet = new HashSet(1);
        // CASCADE is the on-delete action and NO ACTION the on-update action, matching the FOREIGN
        // KEY clause in a().
        hashSet.add(new j("posts", "CASCADE", Arrays.asList("postId"), "NO ACTION", Arrays.asList("id")));
        HashSet hashSet2 = new HashSet(1);
        hashSet2.add(new k("index_media_items_postId", Arrays.asList("postId"), Arrays.asList("ASC"), false));
        X1.l_2 tableInfo2 = new X1.l_2("media_items", hashMap2, hashSet, hashSet2);
        X1.l_2 tableInfoReadTableInfo2 = u0_2.k(connection, "media_items");
        if (!tableInfo2.equals(tableInfoReadTableInfo2)) {
            return new O_2(false, "media_items(com.solrinia.instagramdownloader.data.local.models.MediaItem).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoReadTableInfo2);
        }
        HashMap hashMap3 = new HashMap(4);
        hashMap3.put("profileId", new i_2(1, "profileId", "TEXT", null, true, 1));
        hashMap3.put("profileName", new i_2(0, "profileName", "TEXT", null, true, 1));
        // false matches the nullable profilePic column, unlike the other profiles columns.
        hashMap3.put("profilePic", new i_2(0, "profilePic", "TEXT", null, false, 1));
        hashMap3.put("lastVisited", new i_2(0, "lastVisited", "INTEGER", null, true, 1));
        X1.l_2 tableInfo3 = new X1.l_2("profiles", hashMap3, new HashSet(0), new HashSet(0));
        X1.l_2 tableInfoReadTableInfo3 = u0_2.k(connection, "profiles");
        if (!tableInfo3.equals(tableInfoReadTableInfo3)) {
            return new O_2(false, "profiles(com.solrinia.instagramdownloader.data.local.models.Profile).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoReadTableInfo3);
        }
        HashMap hashMap4 = new HashMap(3);
        hashMap4.put("id", new i_2(1, "id", "TEXT", null, true, 1));
        hashMap4.put("postId", new i_2(0, "postId", "TEXT", null, true, 1));
        hashMap4.put("url", new i_2(0, "url", "TEXT", null, true, 1));
        HashSet hashSet3 = new HashSet(1);
        hashSet3.add(new j("posts", "CASCADE", Arrays.asList("postId"), "NO ACTION", Arrays.asList("id")));
        HashSet hashSet4 = new HashSet(1);
        hashSet4.add(new k("index_media_url_postId", Arrays.asList("postId"), Arrays.asList("ASC"), false));
        X1.l_2 tableInfo4 = new X1.l_2("media_url", hashMap4, hashSet3, hashSet4);
        X1.l_2 tableInfoReadTableInfo4 = u0_2.k(connection, "media_url");
        if (!tableInfo4.equals(tableInfoReadTableInfo4)) {
            return new O_2(false, "media_url(com.solrinia.instagramdownloader.data.local.models.MediaUrl).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoReadTableInfo4);
        }
        HashMap hashMap5 = new HashMap(2);
        hashMap5.put("downloadId", new i_2(1, "downloadId", "TEXT", null, true, 1));
        hashMap5.put("postId", new i_2(0, "postId", "TEXT", null, true, 1));
        HashSet hashSet5 = new HashSet(1);
        hashSet5.add(new j("posts", "CASCADE", Arrays.asList("postId"), "NO ACTION", Arrays.asList("id")));
        HashSet hashSet6 = new HashSet(1);
        hashSet6.add(new k("index_download_id_postId", Arrays.asList("postId"), Arrays.asList("ASC"), false));
        X1.l_2 tableInfo5 = new X1.l_2("download_id", hashMap5, hashSet5, hashSet6);
        X1.l_2 tableInfoReadTableInfo5 = u0_2.k(connection, "download_id");
        if (!tableInfo5.equals(tableInfoReadTableInfo5)) {
            return new O_2(false, "download_id(com.solrinia.instagramdownloader.data.local.models.PostDownloadIds).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoReadTableInfo5);
        }
        HashMap hashMap6 = new HashMap(15);
        hashMap6.put("uid", new i_2(1, "uid", "INTEGER", null, true, 1));
        hashMap6.put("title", new i_2(0, "title", "TEXT", null, false, 1));
        hashMap6.put("url", new i_2(0, "url", "TEXT", null, false, 1));
        hashMap6.put("baseurl", new i_2(0, "baseurl", "TEXT", null, false, 1));
        hashMap6.put("picUrl", new i_2(0, "picUrl", "TEXT", null, false, 1));
        hashMap6.put("filename", new i_2(0, "filename", "TEXT", null, false, 1));
        hashMap6.put("quality", new i_2(0, "quality", "TEXT", null, false, 1));
        hashMap6.put("cookies", new i_2(0, "cookies", "TEXT", null, false, 1));
        hashMap6.put("downloadId", new i_2(0, "downloadId", "TEXT", null, true, 1));
        // Nullable, matching `filepath` TEXT without NOT NULL in the DownloadingFile table.
        hashMap6.put("filepath", new i_2(0, "filepath", "TEXT", null, false, 1));
        hashMap6.put("tag", new i_2(0, "tag", "TEXT", null, false, 1));
        hashMap6.put("progress", new i_2(0, "progress", "INTEGER", null, true, 1));
        hashMap6.put("total", new i_2(0, "total", "INTEGER", null, true, 1));
        hashMap6.put("status", new i_2(0, "status", "TEXT", null, true, 1));
        hashMap6.put("paused", new i_2(0, "paused", "INTEGER", null, true, 1));
        X1.l_2 tableInfo6 = new X1.l_2("DownloadingFile", hashMap6, new HashSet(0), new HashSet(0));
        X1.l_2 tableInfoReadTableInfo6 = u0_2.k(connection, "DownloadingFile");
        if (!tableInfo6.equals(tableInfoReadTableInfo6)) {
            return new O_2(false, "DownloadingFile(com.solrinia.instagramdownloader.data.local.models.DownloadingFile).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoReadTableInfo6);
        }
        HashMap hashMap7 = new HashMap(8);
        hashMap7.put("uid", new i_2(1, "uid", "INTEGER", null, true, 1));
        hashMap7.put("title", new i_2(0, "title", "TEXT", null, false, 1));
        hashMap7.put("url", new i_2(0, "url", "TEXT", null, false, 1));
        hashMap7.put("baseurl", new i_2(0, "baseurl", "TEXT", null, false, 1));
        hashMap7.put("picUrl", new i_2(0, "picUrl", "TEXT", null, false, 1));
        hashMap7.put("filename", new i_2(0, "filename", "TEXT", null, false, 1));
        hashMap7.put("quality", new i_2(0, "quality", "TEXT", null, false, 1));
        // true, because DownloadedFile declares filepath NOT NULL, unlike DownloadingFile.
        hashMap7.put("filepath", new i_2(0, "filepath", "TEXT", null, true, 1));
        X1.l_2 tableInfo7 = new X1.l_2("DownloadedFile", hashMap7, new HashSet(0), new HashSet(0));
        X1.l_2 tableInfoReadTableInfo7 = u0_2.k(connection, "DownloadedFile");
        if (!tableInfo7.equals(tableInfoReadTableInfo7)) {
            return new O_2(false, "DownloadedFile(com.solrinia.instagramdownloader.data.local.models.DownloadedFile).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoReadTableInfo7);
        }
        // Reached only when all seven tables match their expected columns, foreign keys and
        // indices.
        return new O_2(true, null);
    }
}
