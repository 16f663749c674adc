package app.batchdownload

import android.net.ConnectivityManager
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
 * k picks the branch. The secondary constructor takes the activity first and fixes k to 1.
 */
class DownloadAction(
    val f: BatchDownloadsPostsFragment,
    val activity: FragmentActivity,
    val k: Int,
) : Function0<Any?> {

    constructor(activity: FragmentActivity, f: BatchDownloadsPostsFragment) : this(f, activity, 1)

    @Override
    override fun invoke(): Any? {
        when(this.k) {
            0 -> {
                this.f.startDownloads(this.activity)
                return Unit
            }
            1 -> {
                // Branch 1 acts only when an active network exists and reports one of the three
                // listed transports. Otherwise it returns without showing the dialog.
                val manager = this.activity.getSystemService("connectivity") as ConnectivityManager
                val cm = manager
                val network = cm.getActiveNetwork()
                if(network != null) {
                    val caps = cm.getNetworkCapabilities(network)
                    if(caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(3))) {
                        // The loading dialog is shown before the request is started.
                        AppUtils.showAdLoadingDialog(this.activity)
                        RewardedAdManager.request(this.activity, MultiActionLambda(12, this.activity, this.f))
                    }
                }
                return Unit
            }
            2 -> {
                // Branches 2 and 3 both clear the selection before showing the interstitial. They
                // differ in their callbacks, and only branch 2 logs a completion event.
                val adapter = this.f.adapter
                adapter?.clearSelection()
                val adName = this.f.getString(2132017419)
                val actionLabel = CompletionCallback(0)
                val alternate = CompletionCallback(1)
                val target = FailToShowCallback(7)
                InterstitialAdManager.showInterstitial(this.activity, adName, "batch_downlaod", actionLabel, alternate, target, false)
                AnalyticsLogger.logEvent("batch_video_download_done")
                // The batch is done: a free user is offered more batch downloads.
                if (!com.bumptech.glide.e_2.b && !this.f.parentFragmentManager.isStateSaved) {
                    BatchDownloadFinishedBottomSheetFragment({ FragmentAction(this.f, 2)() }, { DownloadAction(this.activity, this.f)() })
                        .show(this.f.parentFragmentManager, "batch_finished")
                }
                return Unit
            }
            else -> {
                val adapter3 = this.f.adapter
                adapter3?.clearSelection()
                val adName2 = this.f.getString(2132017419)
                val actionLabel2 = CompletionCallback(28)
                val alternate2 = CompletionCallback(29)
                val target2 = FailToShowCallback(6)
                InterstitialAdManager.showInterstitial(this.activity, adName2, "batch_downlaod", actionLabel2, alternate2, target2, false)
                return Unit
            }
        }
    }

}
