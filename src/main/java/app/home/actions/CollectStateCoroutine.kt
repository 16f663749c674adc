package app.home.actions

import app.windowlayout.UiStateCollector

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class CollectStateCoroutine(
    private val fragment: HomeFragment
) {
    suspend fun collect() {
        // Any failure while collecting is caught and ignored; a cancellation is passed on.
        runCatching {
            fragment.downloadViewModel.mediaFlow
                .collect(
                    UiStateCollector(
                        fragment,
                        3
                    )
                )
        }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }
}
