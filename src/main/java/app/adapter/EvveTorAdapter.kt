/*
 * Lists Profile rows showing a name and a Glide-loaded picture, with a selection mode.
 * onCreateViewHolder builds each row's binding from child views looked up by id, and throws if one
 * is absent. onBindViewHolder fills a row and uses selectionMode and selectedItems to show and
 * activate the marker image, or to show the other icon instead. toggleSelectionMode flips the
 * mode, reports it to both callbacks and redraws all rows.
 */
package app.adapter

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.recentalyvisited.EvveTorFragment
import shared.ImageTextItemBinding
import app.media.Profile
import app.downloader.ui.ActionHandler
import app.factory.ItemSelectListener

class EvveTorAdapter(
    @JvmField val selectionListener: EvveTorFragment,
    val onItemClicked: ActionHandler,
    @JvmField val isSelectionModeEnabled: ItemSelectListener
) : RecyclerView.Adapter<RecentItemViewHolder>() {

    @JvmField var selectionMode = false
    @JvmField val selectedItems = mutableSetOf<Profile>()
    /**
     * Every entry must be a Profile, because onBindViewHolder casts without checking, so any other
     * type throws ClassCastException.
     */
    @JvmField var items: List<Any> = emptyList()

    override fun onBindViewHolder(holder: RecentItemViewHolder, position: Int) {
        val item = items[position] as Profile
        val binding = holder.binding
        (binding.lastText as TextView).setText(item.profileName)

        (binding.thirdView as ImageFilterView).let {
            Glide.with(it.context)
                .load(item.profilePic)
                .placeholder(R.drawable.ic_safe_profile)
                .into(it)
        }

        // Membership uses Profile's equals and hashCode, so a row is activated only if an equal
        // Profile is in the set.
        val isSelected = selectedItems.contains(item)
        (binding.firstImage as ImageView).setActivated(isSelected)
        (binding.firstImage as ImageView).setVisibility(if (selectionMode) View.VISIBLE else View.GONE)
        (binding.secondImage as ImageView).setVisibility(if (selectionMode) View.GONE else View.VISIBLE)

        (binding.root as ConstraintLayout).setOnClickListener(ItemClickListener(this, position, 4, item))
        (binding.root as ConstraintLayout).setOnLongClickListener(SelectionLongClickListener(this, item, 0))
    }

    fun toggleSelectionMode() {
        selectionMode = !selectionMode
        isSelectionModeEnabled.invoke(selectionMode)
        // The count is read before the clear below, so leaving the mode with 3 selected still
        // reports selectedCount = 3 with isPostsMode = false.
        selectionListener.updateState(
            isPostsMode = selectionMode,
            selectedCount = selectedItems.size,
            allSelected = false,
            selectedItems = selectedItems
        )
        if (!selectionMode) {
            selectedItems.clear()
        }
        // Every visible row must be rebound, because selectionMode changes which image each row
        // shows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558656, parent, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131362300
        val firstImage = ViewBindings.findChildViewById<View>(view, 2131362300) as ImageView?
        if (firstImage != null) {
            missingId = 2131362302
            val secondImage = ViewBindings.findChildViewById<View>(view, 2131362302) as ImageView?
            if (secondImage != null) {
                missingId = 2131362674
                val filterImage = ViewBindings.findChildViewById<View>(view, 2131362674) as ImageFilterView?
                if (filterImage != null) {
                    missingId = 2131362840
                    // This child is only checked for presence and is not passed into the binding.
                    if ((ViewBindings.findChildViewById<View>(view, 2131362840) as TextView?) != null) {
                        missingId = 2131362932
                        val nameText = ViewBindings.findChildViewById<View>(view, 2131362932) as TextView?
                        if (nameText != null) {
                            val binding = ImageTextItemBinding(view as ConstraintLayout, firstImage, secondImage, filterImage, nameText, 9)
                            return RecentItemViewHolder(binding)
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null, so the message names that
        // child's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
