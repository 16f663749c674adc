/*
 * Routes a two-argument callback to one of three behaviours chosen by kind. Each branch casts the
 * arguments and the held fragment to the types that branch needs. Kind 0 sets up a downloading
 * dialogue's progress counters and watches WorkManager jobs tagged with the download id. Kind 1
 * shows an interstitial, stores the chosen profile in the fragment's history view model and then
 * navigates. Any other kind launches a lifecycle-scoped coroutine that opens a downloaded item.
 * The secondary constructor fixes kind to 1.
 */
package app.downloader.ui

import app.actions.MultiActionLambda
import app.ads.InterstitialAdManager
import app.media.MediaType
import app.media.Profile
import app.navigation.NavigationUtils
import app.profile.downloads.LoadImageListCoroutine
import app.profile.downloads.LoadVideoListCoroutine
import app.profile.downloads.openItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlinx.coroutines.launch
import androidx.work.WorkManager

/**
 * The kind value decides how the two untyped arguments and the fragment are cast. 0 expects
 * DownloadingDialogue with (Int, String), 1 expects EvveTorFragment with (Int, Profile),
 * and any other value expects SingleProfileDownloadsFragment with (DownloadedItem, Int). A
 * mismatch throws ClassCastException.
 */
class ActionHandler(
    val fragment: Fragment,
    val context: FragmentActivity,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val itemCount = first as Int
                val downloadId = second as String
                val fragment = this.fragment as DownloadingDialogue
                fragment.downloadId = downloadId
                fragment.itemCount = itemCount
                // The completed count is reset so that progress always starts from zero for this
                // download id.
                fragment.completedCount = 0
                // Integer division truncates, so 3 items give 33 per item, and an itemCount of 0
                // throws ArithmeticException before any observer is attached.
                fragment.progressPercent = 100 / itemCount
                val work = WorkManager.getInstance(context)
                    .getWorkInfosByTagLiveData(downloadId)
                // The observer is tied to the view lifecycle owner, so LiveData stops delivering
                // updates once the dialogue's view is destroyed.
                work.observe(
                    fragment.getViewLifecycleOwner(),
                    Observer(MultiActionLambda(11, fragment, context))
                )
                // The extra observeWork call happens only when exactly one item is being
                // downloaded.
                if (itemCount == 1) {
                    fragment.observeWork(context, downloadId)
                }
            }

            1 -> {
                val retryCount = first as Int
                val profile = second as Profile
                val fragment = this.fragment as EvveTorFragment
                // Both callbacks passed here are empty, so navigation is not deferred to the ad;
                // it runs as soon as this call returns.
                InterstitialAdManager.showInterstitialSimple(
                    context,
                    fragment.getString(2132017419),
                    true,
                    "recently_visited",
                    {},
                    {}
                )
                // The profile is stored whole and by its profileName, along with retryCount,
                // before the navigation call below.
                val historyViewModel = fragment.historyViewModel
                historyViewModel.settings = profile
                historyViewModel.lastUrl = profile.profileName
                historyViewModel.retryCount = retryCount
                NavigationUtils.navigateSafely(
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment),
                    androidx.navigation.ActionOnlyNavDirections(2131361876)
                )
            }

            else -> {
                val downloadedItem = first as DownloadedItem
                val mediaIndex = second as Int
                val fragment = this.fragment as SingleProfileDownloadsFragment
                // A null isMultiItems counts as false, so the item falls through to the media type
                // check.
                if (downloadedItem.isMultiItems == true) {
                    // Each branch launches in the fragment's lifecycleScope, so the loading is
                    // cancelled when the fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        openItem(
                            fragment,
                            downloadedItem,
                            mediaIndex,
                            context
                        )
                    }
                } else if (downloadedItem.mediaType == MediaType.VIDEO) {
                    fragment.lifecycleScope.launch {
                        LoadVideoListCoroutine(
                            fragment,
                            downloadedItem,
                            mediaIndex,
                            context
                        ).invoke()
                    }
                } else {
                    fragment.lifecycleScope.launch {
                        LoadImageListCoroutine(
                            fragment,
                            downloadedItem,
                            mediaIndex,
                            context
                        ).invoke()
                    }
                }
            }
        }
    }

    constructor(context: FragmentActivity, fragment: EvveTorFragment) : this(fragment, context, 1)
}
