/*
 * Room row in the downloading table tracking one download in progress: its source, cookies, output
 * path, progress against total, status and pause flag.
 */
package app.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * PostWithIds collects a post's rows by matching Post.id against downloadId.
 */
@Entity(tableName = "downloading")
 data class DownloadingFile(
    @PrimaryKey(autoGenerate = true)
    val uid: Int,
    val title:String?,
    val url:String?,
    val baseurl:String?,
    val picUrl:String?,
    val fileName:String?,
    val quality:String?,
    val cookies:String?,
    val downloadId:String,
    val filepath:String?,
    val tag:String?,
    val progress: Long,
    val total:Long,
    val status:String,
    val paused:Boolean,
)
