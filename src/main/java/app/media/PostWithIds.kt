/*
 * Room relation result giving a post plus the downloadId values of downloading rows whose
 * downloadId equals the post's id.
 */
package app.media

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

@Entity
data class PostWithIds(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "id",  // Connect Posts.id
        entityColumn = "downloadId",       // Connect DownloadingFile.downloadId
        entity = DownloadingFile::class
    )
    val ids: ArrayList<String>,
)
