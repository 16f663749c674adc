/*
 * Room row in posts for one post, with profile data, timestamps, a download link and progress.
 */
package app.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is supplied by the caller, and child tables reference it.
 */
@Entity(tableName = "posts")
data class Post(
    @PrimaryKey(autoGenerate = false)
    val id: String,
    val profileId: String,
    val profileName:String,
    val timestamp:Long,
    val thumbnailUrl:String,
    val isMultiPost:Boolean,
    val downloadedAt:Long,
    val postUrl:String,
    val downloadId:String,
    val profilePic:String,
    val lastVisited: Long,
    val progress: Int,
    val isDownloaded: Boolean
)
