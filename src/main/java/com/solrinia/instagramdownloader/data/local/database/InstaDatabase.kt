/*
 * Room database type with one abstract accessor per DAO, which Room implements. The companion
 * holds a shared nullable instance that starts as null, so anything reading it must handle null.
 */
package com.solrinia.instagramdownloader.data.local.database

import androidx.room.RoomDatabase

import app.posts.query.DownloadDao
import app.posts.query.DownloadedFileDao
import app.posts.query.MediaItemDao
import app.posts.query.PostDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao

/**
 * App database with its DAO accessors.
 */
abstract class InstaDatabase : RoomDatabase() {

    abstract fun getMediaDao(): MediaItemDao
    abstract fun getPostDao(): PostDao
    abstract fun getUrlsDao(): UrlsDao
    abstract fun getPostIdsDao(): PostIdsDao
    abstract fun downloadDao(): DownloadDao
    abstract fun downloadedFileDao(): DownloadedFileDao

    companion object {
        /**
         * Shared slot for the database; null until assigned.
         */
        var instance: InstaDatabase? = null
    }
}
