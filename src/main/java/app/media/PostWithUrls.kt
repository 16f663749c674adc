package app.media

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

/**
 * Despite the name, mediaItems holds MediaUrl rows from media_urls, matched on postId.
 */
@Entity(tableName = "post_with_urls")
data class PostWithUrls(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "id",  // Connect Posts.id
        entityColumn = "postId",       // Connect MediaUrls.postId
        entity = MediaUrl::class
    )
    val mediaItems: ArrayList<MediaUrl>, // A post can have multiple media items
)
