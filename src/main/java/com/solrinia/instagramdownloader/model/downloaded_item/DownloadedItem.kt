/*
 * Holds one downloaded media item's post, profile, file and media-type details; only
 * downloadedProgress is mutable, so progress is updated in place.
 */
package com.solrinia.instagramdownloader.model.downloaded_item

import app.media.MediaType

/**
 * The generated equals and hashCode include downloadedProgress, so updating progress changes both.
 */
data class DownloadedItem(
         val originalPostId : String,
    val originalMediaId : String,
    val profileName:String,
    val profileId:String,
    val profilePic: String,
    val isMultiItems:Boolean,
    val originalPostUrl:String,
    val filePath:String,
        val totalMediaCounts : Int,
    val mediaType : MediaType,
    val mediaUrl: String,
    val isDownloaded:Boolean = false,
    var downloadedProgress:Int = 0,
    val downloadId: String,
    val thumbnail:String = ""

)
