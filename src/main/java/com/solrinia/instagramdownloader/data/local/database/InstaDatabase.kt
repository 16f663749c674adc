package com.solrinia.instagramdownloader.data.local.database

import R1.N_2

import app.posts.query.CacheDao
import app.posts.query.DiffCallback
import app.posts.query.DownloadDao
import app.posts.query.MediaItemDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao

/**
 * App database with its DAO accessors.
 */
abstract class InstaDatabase : N_2() {

    /**
     * Each accessor returns the type shown, whatever its name says; getDownloadDao() yields
     * DiffCallback.
     */
    abstract fun getMediaDao(): CacheDao
    abstract fun getUrlsDao(): UrlsDao
    abstract fun getDownloadDao(): DiffCallback
    abstract fun getHistoryDao(): DownloadDao
    abstract fun getCacheDao(): PostIdsDao
    abstract fun getSettingsDao(): MediaItemDao

    companion object {
        /**
         * Starts null, so readers must handle the unset case.
         */
        var instance: InstaDatabase? = null
    }
}
