/*
 * Shows the download list, with one row per DownloadedItem in items. updateItems replaces items
 * and diffs the old and new lists, so RecyclerView animates only the rows that changed.
 * onCreateViewHolder inflates a single row layout, looks up every child view by id and packs them
 * into a DownloadItemBinding held by a DownloadItemViewHolder, which onBindViewHolder then fills.
 * For an item not yet downloaded, bind cancels the holder's previous progress coroutine and starts
 * a new one on Dispatchers.IO. Taps on the preview icon, the download icon and the whole row go to
 * listener objects built with this adapter and the bound item.
 */
package app.adapter

import android.view.View
import androidx.viewbinding.ViewBindings
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DownloadItemBinding
import app.download.AppPreferences
import app.downloads.jobs.DownloadsFragmentCallback
import app.downloads.jobs.DownloadsItemClickHandler
import app.extensions.hideView
import app.extensions.showView
import com.liulishuo.filedownloader.FileDownloader
import app.media.MediaType
import app.posts.query.DiffCallback
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class DownloadedItemAdapter(
    val context: FragmentActivity,
    val onOptionsClicked: DownloadsFragmentCallback,
    val onResumedItemClicked: DownloadsItemClickHandler,
    val onPausedItemClicked: DownloadsItemClickHandler,
    val onItemClicked: DownloadsItemClickHandler,
    val downloadsFragment: DownloadsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * updateItems changes this list in place rather than replacing the reference, so the adapter
     * always reads the same instance.
     */
    val items: ArrayList<DownloadedItem> = ArrayList()

    /**
     * The diff is computed before items is touched. calculateDiff runs synchronously, so its
     * result is fixed while items still holds the old rows. dispatchUpdatesTo runs only after
     * items holds newData, so getItemCount already reports the new size when the insert, remove
     * and move events arrive.
     */
    fun updateItems(newData: List<DownloadedItem>) {
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, newData))
        items.clear()
        items.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every holder comes from onCreateViewHolder, so the cast to DownloadItemViewHolder holds, and
     * position indexes items as last set by updateItems.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as DownloadItemViewHolder
        val item = items[position]

        (vh.binding.previewIcon as ImageView).setOnClickListener(PreviewClickHandler(0, this, item))

        Log.i("progress_down", "came in bind at ${System.currentTimeMillis()}")

        // Rows that are not yet downloaded show the progress group and a clickable download icon.
        // Finished rows hide the group. The row's previous progress loop ends on every bind.
        vh.progressJob?.cancel()
        when(item.isDownloaded){
            false -> {
                // FileDownloader is set up with the download icon's context on every bind of an
                // unfinished row, before the progress coroutine starts.
                FileDownloader.setup((vh.binding.downloadIcon as ImageView).context)
                // Follows the download progress of this item in the background
                vh.progressJob = CoroutineScope(Dispatchers.IO).launch {
                    // Runs with this adapter, the item and the holder. The returned Job is kept in
                    // vh.progressJob so that the cancel at the top of the next bind of this holder
                    // ends it.
                    followDownloadProgress(this@DownloadedItemAdapter, item, vh)
                }

                (vh.binding.progressGroup as Group).showView()
                // The activated flag is stored per originalPostId, so rows sharing an
                // originalPostId show the same download icon state.
                val iconActivated = AppPreferences.getBooleanPref(item.originalPostId)

                (vh.binding.downloadIcon as ImageView).apply {
                    // Both branches assign isActivated, so a recycled icon is reset on each bind
                    // instead of keeping the state of the row it showed before.
                    when(iconActivated){
                        true -> isActivated = true
                        else -> isActivated = false
                    }
                }

                (vh.binding.downloadIcon as ImageView).setOnClickListener(DownloadClickListener(vh, this, item, position))
            }

            // Finished rows start no tracking, and the cancel above has already ended any loop
            // left from the holder's earlier row.
            true -> {
                (vh.binding.progressGroup as Group).hideView()
                Log.i("progress_down", "downloading completed.")

            }
        }

        // Picks the image source in order. A downloaded item loads its local filePath; otherwise a
        // non-empty thumbnail wins, and mediaUrl is the last fallback. Example: isDownloaded false
        // with a thumbnail of zero characters loads mediaUrl. Every path shows image_placeholder
        // while loading and on error.
        when(item.isDownloaded){
            true -> {
                Log.d("qpweoqiuqwyq", "filePath: ${item.filePath}")
                Glide.with(context)
                    .load(item.filePath)
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .into(vh.binding.thumbnail as ImageFilterView)
            }

            else ->{
                when(item.thumbnail.isNotEmpty()){
                    true -> {
                        Log.d("qpweoqiuqwyq", "thumbnail: ${item.thumbnail}")

                        Glide.with(context)
                            .load(item.thumbnail)
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .into(vh.binding.thumbnail as ImageFilterView)
                    }

                    else ->{
                        Log.d("qpweoqiuqwyq", "mediaUrl: ${item.mediaUrl}")

                        Glide.with(context)
                            .load(item.mediaUrl)
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .into(vh.binding.thumbnail as ImageFilterView)
                    }
                }
            }
        }

        // The profile name and picture are set on every row regardless of download state. The
        // picture has a loading placeholder but no error drawable.
        with(vh.binding){
            (profileNameText as TextView).text = item.profileName
            val profilePic = profilePicture as ImageFilterView
            Glide.with(profilePic.context)
                .load(item.profilePic)
                .placeholder(R.drawable.ic_place_holder)
                .into(profilePic)

        }
        // runCatching swallows any exception from this block, such as a failed view cast, and
        // discards the result, so the row click listener below is still attached.
        runCatching {
            with(vh.binding){
                when{
                    // A multi-item post shows its totalMediaCounts in place of the type icon. A
                    // single item hides the count and shows the icon instead.
                    item.isMultiItems-> {
                        (multiCountText as TextView).showView()
                        (mediaTypeIcon as ImageView).hideView()
                        (multiCountText as TextView).text = item.totalMediaCounts.toString()
                    }

                    else -> {
                        (multiCountText as TextView).hideView()
                        (mediaTypeIcon as ImageView).showView()
                        // Only MediaType.VIDEO gets the video icon; every other media type shows
                        // the image icon.
                        when(item.mediaType){
                            MediaType.VIDEO -> {
                                (mediaTypeIcon as ImageView).setImageResource(R.drawable.post_video)
                            }
                            else -> {
                                (mediaTypeIcon as ImageView).setImageResource(R.drawable.post_image)

                            }
                        }
                    }
                }
            }
        }

        // The listener captures the item and the position as they were at bind time. A later
        // insert or removal that does not rebind this row leaves it holding the earlier index.
        val itemClickListener = ItemClickListener(item, position, 3, this)
        (vh.binding.rootLayout as ConstraintLayout).setOnClickListener(itemClickListener)
    }

    /**
     * viewType is ignored, so every row uses the same layout. The row is inflated with
     * attachToRoot false because RecyclerView attaches row views itself, and a holder is returned
     * only if every child lookup succeeds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558471, parent, false)
        // Looks up each child view; the id of the first missing one is reported
        var missingId = 2131362293
        val thumbnail = ViewBindings.findChildViewById<View>(view, 2131362293) as ImageFilterView?
        if (thumbnail != null) {
            missingId = 2131362294
            val mediaTypeIcon = ViewBindings.findChildViewById<View>(view, 2131362294) as ImageView?
            if (mediaTypeIcon != null) {
                missingId = 2131362296
                val previewIcon = ViewBindings.findChildViewById<View>(view, 2131362296) as ImageView?
                if (previewIcon != null) {
                    missingId = 2131362297
                    val profilePic = ViewBindings.findChildViewById<View>(view, 2131362297) as ImageFilterView?
                    if (profilePic != null) {
                        missingId = 2131362667
                        val downloadIcon = ViewBindings.findChildViewById<View>(view, 2131362667) as ImageView?
                        if (downloadIcon != null) {
                            missingId = 2131362676
                            val progressIndicator = ViewBindings.findChildViewById<View>(view, 2131362676) as CircularProgressIndicator?
                            if (progressIndicator != null) {
                                missingId = 2131362678
                                val progressGroup = ViewBindings.findChildViewById<View>(view, 2131362678) as Group?
                                if (progressGroup != null) {
                                    missingId = 2131362872
                                    val separator = ViewBindings.findChildViewById<View>(view, 2131362872)
                                    if (separator != null) {
                                        missingId = 2131362900
                                        val multiCount = ViewBindings.findChildViewById<View>(view, 2131362900) as TextView?
                                        if (multiCount != null) {
                                            missingId = 2131362914
                                            val profileName = ViewBindings.findChildViewById<View>(view, 2131362914) as TextView?
                                            if (profileName != null) {
                                                missingId = 2131362915
                                                val secondaryText = ViewBindings.findChildViewById<View>(view, 2131362915) as TextView?
                                                if (secondaryText != null) {
                                                    // The inflated root itself becomes rootLayout, which
                                                    // bind uses for whole-row clicks.
                                                    val layout = view as ConstraintLayout
                                                    val binding = DownloadItemBinding(0)
                                                    binding.rootLayout = layout
                                                    binding.thumbnail = thumbnail
                                                    binding.mediaTypeIcon = mediaTypeIcon
                                                    binding.previewIcon = previewIcon
                                                    binding.profilePicture = profilePic
                                                    binding.downloadIcon = downloadIcon
                                                    binding.progressIndicator = progressIndicator
                                                    binding.progressGroup = progressGroup
                                                    binding.separator = separator
                                                    binding.multiCountText = multiCount
                                                    binding.profileNameText = profileName
                                                    binding.secondaryText = secondaryText
                                                    // The holder receives this adapter and the filled
                                                    // binding. Bind later casts each binding field back
                                                    // to its widget type.
                                                    return DownloadItemViewHolder(this, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId still holds the id assigned just
        // before that failed lookup, and getResourceName turns it into a resource name for the
        // message. Example: if the thumbnail is found but the media type icon is not, the message
        // names the second id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
