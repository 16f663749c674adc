/*
 * Room row in media_urls holding one URL of a post, gathered per post by PostWithUrls.
 */
package app.media

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the parent Post removes its URL rows, and postId is indexed for lookups.
 */
@Entity(
    tableName = "media_urls",
    foreignKeys = [ForeignKey(
        entity = Post::class,
        parentColumns = ["id"],
        childColumns = ["postId"],
        onDelete = CASCADE
    )],
    indices = [Index("postId")]
)
data class MediaUrl(
    @PrimaryKey val id: String,
    val postId: String,
    val url: String
)
