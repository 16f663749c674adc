/*
 * Room row in the files table describing a finished download and the path it was saved to.
 */
package app.media

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns uid on insert when it is zero.
 */
@Entity(tableName = "files")
 data class DownloadedFile(
    @PrimaryKey(autoGenerate = true)
    val uid: Int,
    val title:String?,
    val url:String?,
    val baseurl:String?,
    val picUrl:String?,
    val fileName:String?,
    val quality:String?,
    val filepath:String)
