/*
 * Refreshes the downloads screen from the fragment's pending items and may place a native ad above
 * the list. update() shows a per-tab empty placeholder when nothing is pending. Otherwise it
 * reuses a cached ad or, on the first load only, requests one, then routes by fragment.currentPage
 * to one of three fillers. Each filler derives its list from pendingItems, stores it in a fragment
 * field, and shows either the list or the placeholder, hiding the other. All state lives in the
 * fragment; this class holds only references.
 */
package app.downloads.jobs

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.ads.NativeAdLoader
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import app.download.ShareUtils
import app.util.AppUtils
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadsAdapterUpdater(
    private val fragment: DownloadsFragment,
    private val activity: Activity
) {

    /**
     * Views are touched directly, so callers must be on the main thread; only the image tab's list
     * building moves to Dispatchers.IO, and views are updated after it returns.
     */
    suspend fun update() {

        Log.d(
            "oqiuweouiqwe",
            "updateAdapter: completePostInfoList: ${fragment.pendingItems.size}, loadAdOneTime: ${fragment.isFirstLoad}"
        )

        // Returning here skips both the ad logic and the tab fillers, so an empty pending list
        // never starts an ad request and leaves isFirstLoad untouched.
        if (fragment.pendingItems.isEmpty()) {
            showEmptyState()
            return
        }

        if (!com.bumptech.glide.e_2.b) {
            // The native ad is only shown over Wi-Fi, cellular or ethernet.
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

            // False when there is no active network or its capabilities come back null, as well as
            // when none of the three transports is present.
            val hasInternet = network != null
                    && capabilities != null
                    &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

            if (hasInternet) {

                val cachedAd = fragment.nativeAd
                // A previously loaded ad is shown again on every update without a new request.
                if (cachedAd != null) {
                    AppUtils.showView(fragment.binding.parentNativeContainer)
                    NativeAdPopulator.populateAdView(
                        activity,
                        cachedAd,
                        fragment.binding.parentNativeContainer,
                        fragment.binding.admobContainer,
                        NativeLayoutStyle.NATIVE_7B,
                        "downloads",
                        "#FB7E6A"
                    )

                } else if (fragment.isFirstLoad) {
                    // Cleared before the request starts, so later updates, even while this ad is
                    // still loading, do not start a second request; this method never sets it back
                    // to true.
                    fragment.isFirstLoad = false

                    AppUtils.showView(fragment.binding.parentNativeContainer)
                    // Nothing in this class hides loadingAd again.
                    AppUtils.showView(fragment.binding.loadingAd)

                    NativeAdLoader(activity).loadAd(
                        fragment.binding.parentNativeContainer,
                        fragment.binding.admobContainer,
                        NativeLayoutStyle.NATIVE_7B,
                        activity.resources.getString(R.string.native_id),
                        "downloads",
                        "#FB7E6A",
                        DownloadsFragmentAction(fragment, 0),
                        DownloadsFragmentCallback(fragment, 0)
                    )
                }

            }


        }


        // Any page value other than 0, 1 or 2 fills no list, leaving the previous adapter contents
        // on screen.
        when (fragment.currentPage) {

            0 -> showImages()
            1 -> showVideos()
            2 -> showAudio()
        }
    }

    private suspend fun showImages() {

        // The list is built on the IO dispatcher and assigned after resuming, so fragment.items is
        // replaced whole, not mutated.
        fragment.items = withContext(Dispatchers.IO) {
            buildDownloadedItems(
                fragment.pendingItems
            )
        }

        if (fragment.items.isNotEmpty()) {

            AppUtils.showView(fragment.binding.rvDownloaded)
            AppUtils.hideView(fragment.binding.emptyPlaceHolder)

            // adapter is nullable; when it is null the views are still toggled but no rows change.
            fragment.adapter?.updateItems(fragment.items)
            fragment.binding.rvDownloaded.k0(
                0
            )

        } else {

            AppUtils.hideView(fragment.binding.rvDownloaded)
            AppUtils.showView(fragment.binding.emptyPlaceHolder)

            fragment.binding.emptyText.setText(
                fragment.getString(
                    R.string.no_downloads_found
                )
            )
            fragment.binding.emptyImage.setImageResource(R.drawable.ic_no_downloades)
        }
    }

    private fun showVideos() {
        // Clearing before rebinding empties the old selectedItems object in place for anything
        // still referencing it, and drops the other tab's downloads list.
        fragment.downloads.clear()
        fragment.selectedItems.clear()
        fragment.selectedItems =
            ShareUtils.collectVideos(fragment.pendingItems).toMutableList()

        if (fragment.selectedItems.isNotEmpty()) {

            AppUtils.showView(fragment.binding.rvDownloaded)
            AppUtils.hideView(fragment.binding.emptyPlaceHolder)

            fragment.adapter?.updateItems(
                fragment.selectedItems
            )

            fragment.binding.rvDownloaded.k0(
                0
            )

        } else {

            AppUtils.hideView(fragment.binding.rvDownloaded)
            AppUtils.showView(fragment.binding.emptyPlaceHolder)

            fragment.binding.emptyText.setText(
                fragment.getString(
                    R.string.no_saved_videos
                )
            )

            fragment.binding.emptyImage.setImageResource(
                R.drawable.ic_no_videos
            )
        }
    }

    private fun showAudio() {
        fragment.selectedItems.clear()
        fragment.downloads.clear()
        // Fills downloads with the results of ShareUtils.collectImages; selectedItems was cleared
        // above, so only this tab's list holds data.
        fragment.downloads =
            ShareUtils.collectImages(
                fragment.pendingItems
            ).toMutableList()

        if (fragment.downloads.isNotEmpty()) {

            AppUtils.showView(fragment.binding.rvDownloaded)
            AppUtils.hideView(fragment.binding.emptyPlaceHolder)

            fragment.adapter?.updateItems(
                fragment.downloads
            )

            fragment.binding.rvDownloaded.k0(
                0
            )

        } else {

            AppUtils.hideView(fragment.binding.rvDownloaded)
            AppUtils.showView(fragment.binding.emptyPlaceHolder)

            fragment.binding.emptyText.setText(
                fragment.getString(
                    R.string.no_saved_images
                )
            )

            fragment.binding.emptyImage.setImageResource(
                R.drawable.ic_no_images
            )
        }
    }

    private fun showEmptyState() {
        AppUtils.showView(fragment.binding.emptyPlaceHolder)
        AppUtils.hideView(fragment.binding.rvDownloaded)

        // Uses the same text and image pairs as the fillers' empty branches; a page outside 0 to 2
        // shows the placeholder with whatever text and image it had before.
        when (fragment.currentPage) {

            0 -> {
                fragment.binding.emptyText.setText(
                    fragment.getString(
                        R.string.no_downloads_found
                    )
                )

                fragment.binding.emptyImage.setImageResource(
                    R.drawable.ic_no_downloades
                )
            }

            1 -> {
                fragment.binding.emptyText.setText(
                    fragment.getString(
                        R.string.no_saved_videos
                    )
                )

                fragment.binding.emptyImage.setImageResource(
                    R.drawable.ic_no_videos
                )
            }

            2 -> {
                fragment.binding.emptyText.setText(
                    fragment.getString(
                        R.string.no_saved_images
                    )
                )

                fragment.binding.emptyImage.setImageResource(
                    R.drawable.ic_no_images
                )
            }
        }
    }
}
