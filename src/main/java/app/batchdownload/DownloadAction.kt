/*
 * Runs one batch-download step for the posts screen, chosen by kind. Kind 0 starts downloads
 * through the fragment. Kind 1 requests a rewarded ad behind a loading dialog, but only when a
 * usable network is present. Kind 2 and any other value clear the adapter's selection and show an
 * interstitial, each with different callbacks. Kind 2 also logs a completion event and may open a
 * bottom sheet whose two handlers build a FragmentAction and a DownloadAction, so one finished
 * batch can lead straight into the next request.
 */
package app.batchdownload

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import app.ads.RewardedAdManager
import app.actions.MultiActionLambda
import app.analytics.AnalyticsLogger
import app.download.SwitchSupplier
import app.posts.query.FailToShowCallback
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadFinishedBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

/**
 * kind picks the branch. The secondary constructor takes the activity first and fixes kind to 1.
 */
class DownloadAction(
    val fragment: BatchDownloadsPostsFragment,
    val activity: FragmentActivity,
    val kind: Int,
) : Function0<Any?> {

    constructor(activity: FragmentActivity, fragment: BatchDownloadsPostsFragment) : this(fragment, activity, 1)

    @Override
    override fun invoke(): Any? {
        when(this.kind) {
            0 -> {
                this.fragment.startDownloads(this.activity)
                return Unit
            }
            1 -> {
                val manager = this.activity.getSystemService("connectivity") as ConnectivityManager
                val network = manager.getActiveNetwork()
                // If no network is active, its capabilities are null, or it has none of the Wi-Fi,
                // cellular or Ethernet transports, the action ends with no dialog and no request.
                if(network != null) {
                    val caps = manager.getNetworkCapabilities(network)
                    if(caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        AppUtils.showAdLoadingDialog(this.activity)
                        RewardedAdManager.request(this.activity, MultiActionLambda(12, this.activity, this.fragment))
                    }
                }
                return Unit
            }
            2 -> {
                val adapter = this.fragment.adapter
                adapter?.clearSelection()
                val adName = this.fragment.getString(2132017419)
                val actionLabel = CompletionCallback(0)
                val alternate = CompletionCallback(1)
                val target = FailToShowCallback(7)
                InterstitialAdManager.showInterstitial(this.activity, adName, "batch_downlaod", actionLabel, alternate, target, false)
                AnalyticsLogger.logEvent("batch_video_download_done")
                // The batch is done: a free user is offered more batch downloads.
                if (!com.bumptech.glide.e_2.b && !this.fragment.parentFragmentManager.isStateSaved) {
                    // The first handler navigates as FragmentAction kind 2. The second uses the
                    // secondary constructor, so it runs kind 1 and repeats the network check
                    // before asking for another rewarded ad.
                    BatchDownloadFinishedBottomSheetFragment({ FragmentAction(this.fragment, 2)() }, { DownloadAction(this.activity, this.fragment)() })
                        .show(this.fragment.parentFragmentManager, "batch_finished")
                }
                return Unit
            }
            else -> {
                // Reached for every kind except 0, 1 and 2, for example 3. It shows the same
                // interstitial as kind 2, with other callback codes and with no analytics event or
                // bottom sheet.
                val adapter = this.fragment.adapter
                adapter?.clearSelection()
                val adName = this.fragment.getString(2132017419)
                val actionLabel = CompletionCallback(28)
                val alternate = CompletionCallback(29)
                val target = FailToShowCallback(6)
                InterstitialAdManager.showInterstitial(this.activity, adName, "batch_downlaod", actionLabel, alternate, target, false)
                return Unit
            }
        }
    }

}
