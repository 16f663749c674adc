package app.media

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

/**
 * Room fills mediaItems with each media_items row whose postId equals post.id; may be empty.
 */
@Entity(tableName = "posts_with_mediaurl")
 data class PostWithMediaItems(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "id",  // Connect Posts.id
        entityColumn = "postId",       // Connect MediaItem.postId
        entity = MediaItem::class
    )
    val mediaItems: ArrayList<MediaItem>, // A post can have multiple media items
)
