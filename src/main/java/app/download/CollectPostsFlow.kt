/*
 * Keeps emptyFlow true whenever the stored post list is null or empty.
 */
package app.download

suspend fun InstagramViewModel.CollectPostsFlow() {
    dbRepository.getAllPostsFlow().collect { posts ->
        emptyFlow.value = posts.isNullOrEmpty()
    }
}
