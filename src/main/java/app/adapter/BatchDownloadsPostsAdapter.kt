/*
 * Shows a profile's posts for batch selection: each row gets a Glide thumbnail, a video badge and
 * a like count, and its check mark mirrors membership in selectedPosts. Assigning posts does not
 * notify the adapter, so the caller must. Taps on the row and on the check mark go to listener
 * objects that are given the position and this adapter, and clearSelection reports the emptied set
 * back to the fragment.
 */
package app.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.batchdownload.SelectionCallback
import app.batchdownload.SelectionExceededCallback
import com.solrinia.instagramdownloader.databinding.DeleteItemsBinding
import app.clicks.FeedbackClickListener
import app.model.PostFilter
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class BatchDownloadsPostsAdapter(
    val batchSelectionListener: BatchDownloadsPostsFragment,
    val onItemClicked: SelectionCallback,
    val selectionExceeded: SelectionExceededCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var posts: List<UserProfilePost> = emptyList()
    /**
     * Insertion-ordered set of picked posts; membership uses UserProfilePost equality, so the
     * check state set in onBindViewHolder depends on that equality.
     */
    val selectedPosts: MutableSet<UserProfilePost> = LinkedHashSet()

    init {
        mutableSetOf(PostFilter.ALL)
    }

    /**
     * Empties the selection before telling the fragment, so it receives a count of 0 together with
     * the already-empty set, then rebinds every row so no check mark stays lit.
     */
    fun clearSelection() {
        Log.i("sadsad4523423", "31231231232152f")
        selectedPosts.clear()
        batchSelectionListener.updateSelection(0, selectedPosts)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = posts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds PostViewHolder.
        val viewHolder = holder as PostViewHolder
        // Holders are recycled, so the check state is set from the selection on every bind.
        viewHolder.binding.ivCheck.isSelected = posts[position] in selectedPosts
        val post = posts[position]
        val binding = viewHolder.binding

        binding.root.setOnClickListener(FeedbackClickListener(position, 2, this))
        binding.ivCheck.setOnClickListener(ItemClickListener(viewHolder, position, 1, this))

        Glide.with(binding.root.context).load(post.imageDisplay).into(binding.image)

        // Several videos show their count in tvMulti and hide the icon; one video shows only the
        // icon, ic_video when its ext is "mp4" and ic_play_button otherwise.
        if (post.video_urls.isNotEmpty()) {
            if (post.video_urls.size > 1) {
                AppUtils.showView(binding.tvMulti)
                AppUtils.hideView(binding.ivMediaType)

                binding.tvMulti.text = post.video_urls.size.toString()
            } else {
                AppUtils.hideView(binding.tvMulti)
                AppUtils.showView(binding.ivMediaType)
                binding.ivMediaType.setImageResource(
                    if (post.video_urls[0].ext == "mp4") {

                        R.drawable.ic_video

                    } else {

                        R.drawable.ic_play_button

                    }
                )
            }
        } else {
            // A post without videos shows neither, also on a recycled row.
            AppUtils.hideView(binding.tvMulti)
            AppUtils.hideView(binding.ivMediaType)
        }

        // Counts from 1000 up are shortened to one decimal with a K, e.g. 12345 becomes 12.345 and
        // then "12.3K" (decimal mark per the default locale); 999 stays "999".
        binding.tvLikes.text = if (post.totalLikes>=1000) {
            String.format("%.1fK", (post.totalLikes / 1000.0))
        }else{
            post.totalLikes.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.delete_items, parent, false)
        return PostViewHolder(DeleteItemsBinding.bind(view))
    }
}
