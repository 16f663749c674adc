/*
 * Handles home-screen clicks, with one behaviour for each selector value. Selector 0 opens the
 * current download task in the media destination. Selector 1 navigates by a fixed action. Selector
 * 2 starts a download when the download button carries the download tag. Any other value runs the
 * overlay permission and service flow. Ads go through InterstitialAdManager and storage permission
 * through DownloadPermissionCallback. The overlay flow goes through PermissionDialogClickListener
 * or MainActivity.toggleOverlayService, and the toggle's Boolean result comes back through
 * HomeAdCallback.
 */
package app.home.actions

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import androidx.navigation.ActionOnlyNavDirections
import app.ads.InterstitialAdManager
import app.analytics.AnalyticsLogger
import app.batchdownload.CompletionCallback
import app.callbacks.PermissionCallbackWrapper
import app.download.LanguageList
import app.download.SwitchSupplier
import app.download.DialogDismissListener
import app.navigation.NavigationUtils
import app.permissions.PermissionRequester
import com.solrinia.instagramdownloader.databinding.OverlayPermissionInfoBinding
import app.posts.query.FailToShowCallback

class HomeClickListener(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity,
    private val selector: Int
) : View.OnClickListener {

    /**
     * This is the same listener with the first two arguments swapped; the parameter types differ,
     * so callers may pass them in either order.
     */
    constructor(
        activity: FragmentActivity,
        fragment: HomeFragment,
        selector: Int
    ) : this(fragment, activity, selector)

    override fun onClick(view: View) {
        when (selector) {
            0 -> {
                AnalyticsLogger.logEvent("home_last_dwnld_video_clicked")
                // When downloadTask is null, the click only logs the analytics event above, with
                // no navigation and no ad.
                val task = fragment.downloadTask
                if (task != null) {
                    // The shared selectedLanguages list is emptied and given just this task, so it
                    // holds exactly one entry when navigation starts.
                    LanguageList.selectedLanguages.clear()
                    LanguageList.selectedLanguages.add(task)
                    val bundle = Bundle()
                    bundle.putString("mediaId", task.mediaId)
                    // The destination receives the task's mediaId and starts at position 0.
                    bundle.putInt("mediaPosition", 0)
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_viewMediaFragment, bundle)
                    // navigate is called before the interstitial is requested, so navigation is
                    // started whether or not an ad ends up showing.
                    val adUnitId = fragment.getString(R.string.interstitial_ad_id)
                    InterstitialAdManager.showInterstitial(
                        activity, adUnitId,
                        "video_play",
                        CompletionCallback(11),
                        CompletionCallback(19),
                        FailToShowCallback(12),
                        false
                    )
                }
            }
            1 -> {
                val adUnitId = fragment.getString(R.string.interstitial_ad_id)
                // Here the order is reversed: the ad is requested before navigating, and the last
                // argument is true instead of false.
                InterstitialAdManager.showInterstitial(
                    activity, adUnitId,
                    "recently_visited",
                    CompletionCallback(9),
                    CompletionCallback(19),
                    FailToShowCallback(11),
                    true
                )
                NavigationUtils.navigate(
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment),
                    ActionOnlyNavDirections(2131361865)
                )
                AnalyticsLogger.logEvent("home_recently_visit_view_all_clicked")
            }
            2 -> {
                // The tag selects the mode; a null tag or any other tag falls through to the toast
                // below.
                val isDownloadTab = fragment.binding.downloadButton.getTag() == "download"
                if (isDownloadTab) {
                    AnalyticsLogger.logEvent("home_download")
                    // On API 29 and below the download waits for the WRITE_EXTERNAL_STORAGE
                    // result, and DownloadPermissionCallback selector 0 starts it only if the
                    // permission is granted. Newer versions start the download immediately.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        PermissionRequester.request(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            null,
                            PermissionCallbackWrapper(DownloadPermissionCallback(fragment, activity, 0))
                        )
                    } else {
                        fragment.startDownloadFromInput(activity)
                    }
                } else {
                    Toast.makeText(activity, fragment.getString(R.string.please_paste_a_valid_link), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                Log.d("qowepoqiewp", "canDrawOverlays: ${Settings.canDrawOverlays(activity)} ")
                AnalyticsLogger.logEvent("home_downld_without_leaving_click")

                // Without overlay permission an explanation dialog is shown first. Otherwise the
                // overlay service is toggled directly, which requires activity to be a
                // MainActivity.
                if (!Settings.canDrawOverlays(activity)) {
                    val binding = OverlayPermissionInfoBinding.inflate(activity.getLayoutInflater())
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(binding.root)
                    // Because the dialog is not cancelable, back presses and outside taps leave it
                    // open, and only the two buttons wired below act on it.
                    dialog.setCancelable(false)
                    // The transparent window background and full-width layout leave the inflated
                    // layout's own background and size in charge of how the dialog looks.
                    dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    binding.closeView.setOnClickListener(DialogDismissListener(dialog, 2))
                    // This argument order picks PermissionDialogClickListener's selector 1
                    // constructor, which replaces this dialog with a second permission dialog.
                    binding.actionButton.setOnClickListener(PermissionDialogClickListener(dialog, fragment, activity))
                    dialog.show()
                } else {
                    (activity as MainActivity).toggleOverlayService(HomeAdCallback(fragment, 1))
                }
            }
        }
    }
}
