/*
 * Shows TalvaTro steps as rows of two images and two headings, and can insert a native ad row at
 * position 1. getItemViewType picks type 1 for that slot. onCreateViewHolder inflates an ad view
 * for it and an ImageTextItemBinding row otherwise, and onBindViewHolder maps adapter positions
 * back to list indices.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView
import com.solrinia.instagramdownloader.model.how_to_download.TalvaTro
import shared.ImageTextItemBinding
import wrappers.PermissionCallbackWrapper
import app.factory.ItemSelectListener

class TalvaTroAdapter(
    activity: FragmentActivity,
    val list: MutableList<Any>,
    val showNativeAd: Boolean,
    isAdViewOnDisplay: ItemSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 is returned only for the ad slot, so every other position gets a TalvaTro row.
        return when (viewType) {
            1 -> {
                val adView = PermissionCallbackWrapper.inflate(inflater, parent).root as NativeAdView
                PlaceholderViewHolder(adView)
            }
            else -> {
                TalvaTroViewHolder(ImageTextItemBinding.inflate(inflater, parent))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TalvaTroViewHolder -> {
                // The native ad takes slot 1, so later items shift back by one
                val adjustedPosition = if (!showNativeAd || position <= 0) position else position - 1
                // With the ad shown and 3 list items, positions 0, 2 and 3 read indices 0, 1 and
                // 2.
                val item = list[adjustedPosition] as TalvaTro
                (holder.binding.firstImage as ImageView).setImageResource(item.step1Image)
                (holder.binding.secondImage as ImageView).setImageResource(item.step2Image)
                (holder.binding.thirdView as TextView).setText(item.step1Heading)
                (holder.binding.lastText as TextView).setText(item.step2Heading)
            }

            is PlaceholderViewHolder -> {

            }
        }
    }

    /**
     * The ad slot is not in list, so it adds one row when shown.
     */
    override fun getItemCount(): Int {
        // For example, 3 items with the ad give 4 rows.
        return if (showNativeAd) list.size + 1 else list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 1 is the ad only when showNativeAd is true; without it every position is a
        // normal row.
        return if (showNativeAd && position == 1) {
            1
        } else {
            0
        }
    }
}
