/*
 * Room row in profile keyed by profileId, with name, an optional picture and the last visit time.
 */
package app.media

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile")
data class Profile(
    @PrimaryKey
    val profileId: String,
    val profileName: String,
    val profilePic: String?,
    val lastVisited: Long
)
