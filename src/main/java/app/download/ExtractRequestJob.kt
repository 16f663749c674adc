/*
 * Reads one stored media item by id through the view model's media DAO and assigns it to
 * loadedPost once the read returns.
 */
package app.download

/**
 * loadPost(id, postId) (ProfileDownloadsAction passes a downloaded item's media id and post id):
 * reads the stored media item [id] and keeps it as the view model's [InstagramViewModel.loadedPost].
 */
class ExtractRequestJob(
    private val viewModel: InstagramViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") postId: String
) {
    suspend fun run() {
        viewModel.loadedPost = viewModel.dbRepository.mediaItemDao.getMediaById(id)
    }
}
