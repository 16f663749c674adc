/*
 * Marks the screen empty when no media items exist; otherwise emptiness follows the post list.
 */
package app.download

suspend fun InstagramViewModel.ObserveMediaChanges() {
    dbRepository.getAllMediaItemsFlow().collect { mediaItems ->
        if (mediaItems.isNullOrEmpty()) {
            emptyFlow.value = true
        } else {
            CollectPostsFlow()
        }
    }
}
