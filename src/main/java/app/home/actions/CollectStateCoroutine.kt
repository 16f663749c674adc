package app.home.actions

import app.windowlayout.UiStateCollector

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class CollectStateCoroutine(
    private val fragment: HomeFragment
) {
    suspend fun collect() {
        // Any failure while collecting is caught and ignored
        runCatching {
            // runCatching also catches CancellationException, so collect returns normally when its
            // coroutine is cancelled.
            fragment.downloadViewModel.mediaFlow
                .collect(
                    UiStateCollector(
                        fragment,
                        3
                    )
                )
        }
    }
}
