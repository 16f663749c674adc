/*
 * Moves the preview pager to the next page, or leaves the preview when no page remains, with kind
 * choosing between two variants. Kind 0 shows an interstitial ad on the last page and then leaves;
 * otherwise it scrolls forward with animation. Any other kind jumps without animation, then asks
 * the adapter to rebind the new page, and leaves when the pager holds zero or one item or sits on
 * its last page.
 */
package app.preview.listeners

import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import app.batchdownload.CompletionCallback
import app.download.SwitchSupplier
import app.posts.query.FailToShowCallback
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment

class PreviewPagerNavigator(
    val fragment: PreviewFragment,
    val activity: FragmentActivity,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val pager = fragment.binding.viewPager
                val position = pager.currentItem
                val itemCount = pager.adapter?.itemCount ?: 0
                // On the last page the ad is shown and leavePreview runs instead of advancing.
                if (position == itemCount - 1) {
                    val adId = fragment.getString(R.string.video_complete)
                    InterstitialAdManager.showInterstitial(
                        activity,
                        adId,
                        "video_completed",
                        CompletionCallback(23),
                        CompletionCallback(19),
                        FailToShowCallback(22),
                        true,
                    )
                    // leavePreview is called directly after showInterstitial returns, not from its
                    // callbacks.
                    fragment.leavePreview(activity)
                } else {
                    // For example, with 3 items, positions 0 and 1 advance here, while position 2
                    // equals itemCount - 1 and takes the ad branch.
                    pager.setCurrentItem(position + 1, true)
                }
            }
            else -> {
                val itemCount = fragment.binding.viewPager.adapter?.itemCount ?: 0
                // On the last page, or with zero or one item, there is no next page, so
                // leavePreview runs.
                if (itemCount > 1 && fragment.binding.viewPager.currentItem < itemCount - 1) {
                    val nextPosition = fragment.binding.viewPager.currentItem + 1
                    fragment.binding.viewPager.currentItem = nextPosition
                    // For example, with 3 items on page 1, the pager jumps to page 2 and position
                    // 2 is rebound.
                    fragment.pagerAdapter?.notifyItemChanged(nextPosition)
                } else {
                    fragment.leavePreview(activity)
                }
            }
        }
    }
}
