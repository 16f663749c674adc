package app.profile.downloads

import androidx.fragment.app.FragmentActivity
import app.download.LanguageList
import app.download.FetchMediaPageBlock
import app.media.MediaType
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class LoadVideoListCoroutine(
    private val fragment: SingleProfileDownloadsFragment,
    private val item: DownloadedItem,
    private val position: Int,
    private val activity: FragmentActivity
) {

    suspend fun invoke() {
        // The media page is fetched on the IO dispatcher, and this coroutine waits for the list
        // before going on.
        val videoList = withContext(Dispatchers.IO, FetchMediaPageBlock(
            fragment.mainViewModel, MediaType.VIDEO, item.profileId
        ))
        val positionHolder = Ref.IntRef()
        // The tapped video's place in the list (the row's position is in the shown list, which can
        // hold images too); a video not in the list gives 0.
        positionHolder.element = videoList.indexOfFirst { it.mediaId == item.originalMediaId }.coerceAtLeast(0)
        // Stored before switching to Main, so the list is already set when the index is passed on.
        LanguageList.setSelectedLanguages(videoList.toMutableList())

        // The fragment, resource and ad calls run on the main thread.
        withContext(Dispatchers.Main) {
            VideoNavigationCoroutine(
                fragment, activity, positionHolder
            ).invoke()
        }
    }
}
