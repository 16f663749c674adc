package app.media

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

/**
 * urls holds the MediaUrl rows from media_urls, matched on postId.
 */
@Entity(tableName = "post_with_urls")
data class PostWithUrls(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "id",  // Connect Posts.id
        entityColumn = "postId",       // Connect MediaUrls.postId
        entity = MediaUrl::class
    )
    val urls: ArrayList<MediaUrl>, // A post can have multiple media urls
)
