/*
 * Plays a staged text animation on the identify layout while a link is checked. run counts from 0
 * to 100 percent with the found message every 15 ms, then shows the link. It counts again with the
 * identifying message every 10 ms, then shows the success label and status for 500 ms before
 * hiding the label. Either count stops early once the fragment has a downloadingRunnable. Any
 * throwable is logged and ends in the failed message.
 */
package app.home.actions

import android.app.Activity
import android.util.Log
import app.util.AppUtils
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class IdentifyLinkProgress(
    private val fragment: HomeFragment,
    private val binding: IdentifyLayoutBinding,
    private val activity: Activity,
    private val link: String
) {
    suspend fun run() {
        try {
            var progress = 0
            delay(15L)
            while (progress <= 100) {
                // An early break skips only the remaining percentages; the link text and the later
                // stages still run.
                if (fragment.downloadingRunnable != null) break
                binding.tvIdentifyLink.text = activity.getString(R.string.org_found, progress.toString())
                AppUtils.highlightWord(
                    binding.tvIdentifyLink,
                    "$progress%",
                    activity.getColor(R.color.black_common)
                )
                // The old value is compared before the increment, so at 100 the loop exits right
                // after showing 100% and skips the trailing delay, leaving progress at 101.
                if (progress++ >= 100) break
                delay(15L)
            }
            binding.tvIdentifyLink.text = activity.getString(R.string.descriptor_2013, link)
            AppUtils.highlightWord(binding.tvIdentifyLink, link, activity.getColor(R.color.black_common))
            delay(100L)
            // The reset makes the second count start at 0, whatever value the first count stopped
            // at.
            progress = 0
            delay(10L)
            while (progress <= 100) {
                if (fragment.downloadingRunnable != null) break
                binding.tvIdentifyLink.text = activity.getString(R.string.identifying_2013, progress.toString())
                AppUtils.highlightWord(
                    binding.tvIdentifyLink,
                    "$progress%",
                    activity.getColor(R.color.black_common)
                )
                if (progress++ >= 100) break
                delay(10L)
            }
            // The success label and status are shown even when a count was cut short by a download
            // starting.
            AppUtils.showView(binding.tvParsingSuccessful)
            binding.tvIdentifyLink.text = activity.getString(R.string.enhyper)
            binding.tvStatus.text = activity.getString(R.string.its_a_public_account_lets_download_it)
            delay(500L)
            AppUtils.hideView(binding.tvParsingSuccessful)
        } catch (e: Throwable) {
            Log.i("worker_status", "exception: ${e.message}")
            // The failure handling touches the UI, so it runs on the main thread
            withContext(Dispatchers.Main) {
                AppUtils.hideView(binding.progressBar)
                binding.tvIdentifyLink.text = activity.getString(R.string.download_failed)
            }
        }
    }
}
