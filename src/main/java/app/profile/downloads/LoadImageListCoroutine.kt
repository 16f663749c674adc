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

class LoadImageListCoroutine(
    private val fragment: SingleProfileDownloadsFragment,
    private val item: DownloadedItem,
    private val position: Int,
    private val activity: FragmentActivity
) {

    suspend fun invoke() {
        // The image page is loaded on the IO dispatcher, and the rest waits for the result.
        val imageList = withContext(Dispatchers.IO, FetchMediaPageBlock(
            fragment.mainViewModel, MediaType.IMAGE, item.profileId
        ))
        val positionHolder = Ref.IntRef()
        // The tapped image's place in the list (the row's position is in the shown list, which can
        // hold videos too); an image not in the list gives 0.
        positionHolder.element = imageList.indexOfFirst { it.mediaId == item.originalMediaId }.coerceAtLeast(0)
        // The list is set before the main-thread step reads positionHolder.
        LanguageList.setSelectedLanguages(imageList.toMutableList())

        // The fragment, resource and ad calls need the main thread.
        withContext(Dispatchers.Main) {
            ImageNavigationCoroutine(
                fragment, activity, positionHolder
            ).invoke()
        }
    }
}
