package app.preview.listeners

import androidx.recyclerview.widget.DiffUtil
import app.download.LanguageList
import app.download.InstagramViewModel
import app.media.MediaItem
import app.posts.query.DiffCallback
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment

// Loads the item for the fragment's media id (or LanguageList.selectedLanguages when no id is set)
// into the pager adapter and moves the pager to the fragment's position.
suspend fun loadPreviewData(fragment: PreviewFragment) {
    val mediaId = fragment.mediaId
    // Without a media id the shared selected list is shown (a Downloads row's DownloadedItem as its stored media item).
    val list = if (mediaId == null) {
        LanguageList.selectedLanguages.mapNotNull {
            it as? MediaItem ?: (it as? DownloadedItem)?.let { downloaded -> fragment.viewModel.dbRepository.mediaItemDao.getMediaById(downloaded.originalMediaId) }
        }
    } else {
        val viewModel: InstagramViewModel = fragment.viewModel
        val mediaItemDao = viewModel.dbRepository.mediaItemDao
        val media: MediaItem? = mediaItemDao.getMediaById(mediaId)

        // An id with no stored item yields null, which becomes an empty list below.
        media?.let { listOf(it) }
    }

    val safeList = if (list == null) emptyList() else list
    val adapter = fragment.pagerAdapter
    if (adapter != null) {
        val oldList = adapter.videos
        // Must run before clear, because oldList is the adapter's own list, not a copy.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList, safeList))
        adapter.videos.clear()
        adapter.videos.addAll(safeList)
        diffResult.dispatchUpdatesTo(adapter)
    }

    // Runs even when there is no adapter, without animation.
    fragment.binding.viewPager.setCurrentItem(fragment.mediaPosition, false)
}
