/*
 * Nests the profile answer as data.user with every field nullable, so callers must check each
 * level before reading the user's timeline page.
 */
package instagram

/**
 * Gson model of the Instagram GraphQL profile-timeline answer read by the backup extractor:
 * data.user.edge_owner_to_timeline_media (one page of the profile's posts).
 */
data class InstagramModelBackupTwo(
    val data: Data?,
    val status: String?
) {
    data class Data(
        val user: User?
    )

    data class User(
        val id: String?,
        val username: String?,
        val full_name: String?,
        val profile_pic_url: String?,
        val is_private: Boolean?,
        val edge_owner_to_timeline_media: EdgeOwnerToTimelineMedia?
    )
}
