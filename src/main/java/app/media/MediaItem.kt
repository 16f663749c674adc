/*
 * Room row in media_items for one media entry of a post, with its URL, type, saved path and owner
 * details.
 */
package app.media

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a Post also deletes its media items, and the postId index serves that lookup.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = Post::class,
        parentColumns = ["id"],
        childColumns = ["postId"],
        onDelete = CASCADE
    )],
    indices = [Index("postId")],
    tableName = "media_items"
)
/**
 * mediaId is supplied by the caller, so inserting an existing id conflicts.
 */
data class MediaItem(
    @PrimaryKey
    val mediaId: String,
    val postId: String,
    val mediaUrl: String,
    val mediaType: MediaType,
    val filePath: String,
    val ownerName: String,
    val ownerProfilePic: String,
    val ownerId: String,
    val caption: String,
    val postUrl: String,
)
