/*
 * Lists one profile's downloaded items, each showing a preview, a profile picture and either a
 * media type icon or a media count. New data arrives through submitItems, which diffs it against
 * the current list so only changed rows rebind. A selection mode, switched by toggleSelectionMode,
 * hides those badges and shows selection indicators. In that mode, taps toggle items in
 * selectedItems through ItemClickListener. Selection changes are reported to the fragment through
 * updateState, and mode flips also go to isSelectionModeEnabled.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.downloader.ui.ActionHandler
import app.media.MediaType
import app.posts.query.DiffCallback
import app.profile.downloads.ProfileSheetAction
import com.solrinia.instagramdownloader.databinding.SingleProfileItemBinding
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

class SingleProfileDownloadsAdapter(
    val context: Context,
    val onOptionsClicked: ProfileSheetAction,
    @JvmField val selectionListener: SingleProfileDownloadsFragment,
    val onItemClicked: ActionHandler,
    @JvmField val isSelectionModeEnabled: ProfileSheetAction,
) : RecyclerView.Adapter<OwnerViewHolder>() {
    val items = mutableListOf<DownloadedItem>()
    @JvmField var selectionMode = false
    @JvmField val selectedItems = mutableSetOf<DownloadedItem>()

    /**
     * The diff must be computed before items is cleared: DiffCallback holds this same list object,
     * so clearing first would make it compare the new data with itself. Updates are dispatched
     * after the swap so the counts the RecyclerView sees match items.
     */
    fun submitItems(newData: List<DownloadedItem>) {
        Log.i("single_prof","single adapter called")
        val diffCallback = DiffCallback(items,newData)
        val result = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OwnerViewHolder, position: Int) {
        val item = items[position]
        holder.binding.optionsButton.setOnClickListener {
            onOptionsClicked.invoke(item)
        }

        // Selection mode visibility
        Log.i("22121","selection mode : ${holder.owner.selectionMode}")
        Log.i("22121","item multi : ${item.isMultiItems}")


        // No badge shows in selection mode; outside it, a single item shows the media type icon
        // and a multi item shows the count, never both.
        holder.binding.mediaTypeIcon.visibility = if (holder.owner.selectionMode || item.isMultiItems) View.GONE else View.VISIBLE
        holder.binding.mediaCountText.visibility = if (holder.owner.selectionMode  || !item.isMultiItems ) View.GONE else View.VISIBLE

        // Load images
        val mediaCountText = holder.binding.mediaCountText
        val profileName = holder.binding.profileNameText
        val previewThumbnail = holder.binding.mediaPreview
        val userDp = holder.binding.profilePicture

        profileName.text = item.profileName

        Glide.with(holder.owner.context)
            .load(item.mediaUrl)
            .into(previewThumbnail)

        Glide
            .with(holder.owner.context)
            .load(item.profilePic)
            .placeholder(R.drawable.default_profile)
            .into(userDp)


        Log.i("single_prof", "item.isMultiItems: ${item.isMultiItems}")
        // Any exception thrown while setting the count or icon is caught and discarded, and the
        // badge keeps whatever it showed before.
        runCatching {
            if (item.isMultiItems) {
                Log.i("single_prof", "came in multi.")
                mediaCountText.text = item.totalMediaCounts.toString()
            } else {
                Log.i("single_prof", "came in single.")
                // Videos get the video icon; every other media type gets the picture icon.
                val typeIcon = if (item.mediaType == MediaType.VIDEO) {
                    R.drawable.ic_carousel_video
                } else {
                    R.drawable.ic_carousel_picture
                }

                holder.binding.mediaTypeIcon.setImageResource(typeIcon)
            }
        }


        // Selection state visuals
        if (selectedItems.contains(item)) {
            holder.binding.selectionIndicator.isActivated = true
        } else {
            holder.binding.selectionIndicator.isActivated = false
        }

        // The indicator's activated state follows membership in selectedItems even while hidden,
        // and the indicator is shown only in selection mode.
        holder.binding.selectionIndicator.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // Click listeners
        holder.binding.root.setOnClickListener(
            ItemClickListener(this, position, 5, item)
        )
        // Taps go to ItemClickListener with kind 5, which lands in its catch-all branch; long
        // presses go to SelectionLongClickListener with this adapter, the item and 1.
        holder.binding.root.setOnLongClickListener(
            SelectionLongClickListener(this, item, 1)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnerViewHolder {
        val binding = SingleProfileItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OwnerViewHolder(this, binding)
    }

    /**
     * Listeners hear the new mode and current selection, with allSelected always false, before the
     * set is cleared on leaving, so the next selection mode starts empty. notifyDataSetChanged
     * then rebinds every row so badges and indicators follow the mode.
     */
    fun toggleSelectionMode() {
        selectionMode = !selectionMode

        isSelectionModeEnabled(selectionMode)
        selectionListener.updateState(selectionMode, selectedItems.size, false, selectedItems)
        if(!selectionMode) selectedItems.clear()
        notifyDataSetChanged()
    }

}
