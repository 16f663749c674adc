/*
 * Routes a row click to the right adapter action using a kind code fixed at construction, so one
 * listener class serves profile labels, batch post and story pickers, downloaded items, recent
 * profiles and single-profile downloads. An adapter creates a listener while binding a row,
 * passing the row position, an owner and a payload. onClick casts those two back and then reads
 * and changes the adapter's own selection state directly. Depending on kind, a click moves a
 * single highlight, toggles membership in a selected set with a cap or a count update, or forwards
 * the item to the adapter's click callback. Changes go back through notifyItemChanged, the
 * adapter's listener or the host fragment's views.
 */
package app.adapter

import android.util.Log
import android.view.View
import app.batchdownload.SelectionCallback
import app.download.AppPreferences
import app.media.Profile
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsStoriesFragment

/**
 * A single click listener shared by several adapters. Kind decides how owner and payload are cast:
 * 0 ListItemAdapter and Profile, 1 PostViewHolder and BatchDownloadsPostsAdapter, 2
 * StoryViewHolder and MultiViewTypeAdapter, 3 DownloadedItem and DownloadListener, 4
 * EvveTorAdapter and Profile, any other value SingleProfileDownloadsAdapter and
 * DownloadedItem. A mismatched pair throws ClassCastException on click.
 */
class ItemClickListener: View.OnClickListener{

    /**
     * Set only by the two constructors and never changed, so a listener always takes the same
     * branch.
     */
    val kind: Int
    /**
     * The row position captured when the listener was made; it is not read again from the holder
     * at click time.
     */
    val position: Int
    val owner: Any
    val payload: Any

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as ListItemAdapter
                val profile = payload as Profile
                val clickedPosition = position
                // Clicking the row that is already highlighted does nothing. Otherwise both the
                // old and new rows rebind: with selection at 2 and a click on 5, rows 2 and 5 are
                // notified and the callback gets the profile and 5.
                if (clickedPosition != adapter.selectedPosition) {
                    val previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = clickedPosition
                    adapter.notifyItemChanged(previousPosition)
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    (adapter.itemCallback as SelectionCallback).invoke(profile, clickedPosition)
                    return
                }
                return
            }

            1 -> {
                // The remaining allowance is read on every click, so it reflects downloads made
                // since the row was bound.
                val remainingDownloads = AppPreferences.getRemainingDownloads()
                val postHolder = owner as PostViewHolder
                val binding = postHolder.binding
                val isSelected = binding.selectionIcon.isSelected

                val postsAdapter = payload as BatchDownloadsPostsAdapter
                val clickedPosition = position
                // A new selection is refused once the selected count has reached the remaining
                // allowance, unless e_2.b is true; unselecting is always allowed. With 3 remaining
                // and 3 picked, a fourth tap triggers selectionExceeded and the icon stays off.
                if (!isSelected && postsAdapter.selectedPosts.size >= remainingDownloads
                    && !com.bumptech.glide.e_2.b
                ) {
                    postsAdapter.selectionExceeded.invoke()
                } else {
                    // The flipped icon state decides whether the post is added to or removed from
                    // selectedPosts, keeping the set in line with the icons.
                    binding.selectionIcon.isSelected = !isSelected
                    if (binding.selectionIcon.isSelected) {
                        postsAdapter.selectedPosts.add(postsAdapter.posts[clickedPosition])
                    } else {
                        postsAdapter.selectedPosts.remove(postsAdapter.posts[clickedPosition])
                    }
                    val selected = postsAdapter.selectedPosts
                    // The listener receives the live set itself together with its size.
                    postsAdapter.batchSelectionListener.updateSelection(selected.size, selected)
                    return
                }
                return
            }

            2 -> {
                val storyHolder = owner as StoryViewHolder
                val binding = storyHolder.binding
                // Flips the story's check mark first, then adds or removes the item at this
                // position in the adapter's clickListener set to match.
                val isSelected = !binding.selectionIcon.isSelected
                binding.selectionIcon.isSelected = isSelected
                if ((storyHolder.binding.selectionIcon.isSelected)) {
                    val multiViewTypeAdapter = payload as MultiViewTypeAdapter
                    (multiViewTypeAdapter.clickListener as MutableSet<Any?>).add(multiViewTypeAdapter.items[position])
                } else {
                    val multiViewTypeAdapter = payload as MultiViewTypeAdapter
                    (multiViewTypeAdapter.clickListener as MutableSet<Any?>).remove(multiViewTypeAdapter.items[position])
                }
                // Once the set has changed, the host fragment's action button is refreshed from
                // the new count.
                val multiViewTypeAdapter = payload as MultiViewTypeAdapter
                val batchDownloadsStoriesFragment = multiViewTypeAdapter.host as BatchDownloadsStoriesFragment
                val pickedStories = multiViewTypeAdapter.clickListener as Set<*>
                val size = pickedStories.size
                Log.i("InstagramExtractor", "items are $pickedStories")
                val views = batchDownloadsStoriesFragment.views
                // The fragment's views can be null when its view is gone, so the button is updated
                // only while they exist. The button is enabled only when at least one
                // story is chosen.
                if (views != null) {
                    (views.target as android.widget.TextView).isEnabled = size > 0
                }
                // With 2 stories chosen the label is stories_extract formatted with 2; with none
                // it falls back to select_a_story.
                if (views != null) {
                    (views.target as android.widget.TextView).text = if (size > 0) batchDownloadsStoriesFragment.getString(
                        R.string.stories_extract,
                        Integer.valueOf(size)
                    ) else batchDownloadsStoriesFragment.getString(R.string.select_a_story)
                }
            }

            3 -> {
                // Only items that report isDownloaded forward the click; taps on other items are
                // ignored.
                if ((owner as DownloadedItem).isDownloaded) {
                    val downloadsAdapter = payload as DownloadedItemAdapter
                    downloadsAdapter.onItemClicked.invoke(
                        owner,
                        position
                    )
                    return
                }
                return
            }

            4 -> {
                val recentAdapter = owner as EvveTorAdapter
                // In selection mode a tap toggles the profile in selectedItems and rebinds just
                // that row; outside selection mode the tap goes to onItemClicked.
                if (recentAdapter.selectionMode) {
                    val profile = payload as Profile
                    if (recentAdapter.selectedItems.contains(profile)) {
                        recentAdapter.selectedItems.remove(profile)
                        recentAdapter.notifyItemChanged(position)
                    } else {
                        recentAdapter.selectedItems.add(profile)
                        recentAdapter.notifyItemChanged(position)
                    }
                    val list = recentAdapter.items
                    // True only when the selected count equals the list size, for example 4
                    // selected out of 4.
                    val allSelected = recentAdapter.selectedItems.size == list.size
                    Log.i("size_list", "$allSelected")
                    recentAdapter.selectionListener.updateState(
                        recentAdapter.selectionMode,
                        recentAdapter.selectedItems.size, allSelected, recentAdapter.selectedItems
                    )
                    return
                }
                // The arguments here are position then profile, the reverse of the else branch,
                // which passes the item then the position.
                recentAdapter.onItemClicked.invoke(
                    position,
                    payload as Profile
                )
                return
            }

            else -> {
                // The same toggle-or-open logic as kind 4, applied to downloaded items;
                // SingleProfileDownloadsAdapter binds its rows with kind 5 to reach this branch.
                val profileAdapter = owner as SingleProfileDownloadsAdapter
                if (profileAdapter.selectionMode) {
                    val downloadedItem = payload as DownloadedItem
                    if (profileAdapter.selectedItems.contains(downloadedItem)) {
                        profileAdapter.selectedItems.remove(downloadedItem)
                        profileAdapter.notifyItemChanged(position)
                    } else {
                        profileAdapter.selectedItems.add(downloadedItem)
                        profileAdapter.notifyItemChanged(position)
                    }
                    val selectedCount = profileAdapter.selectedItems.size
                    val allSelected = profileAdapter.selectedItems.size == profileAdapter.items.size
                    profileAdapter.selectionListener.updateState(
                        profileAdapter.selectionMode,
                        selectedCount, allSelected, profileAdapter.selectedItems
                    )
                    return
                }
                profileAdapter.onItemClicked.invoke(
                    payload as DownloadedItem,
                    position
                )
                return
            }
        }
    }

    /**
     * Shortcut used by ListItemAdapter for profile rows, with kind fixed to 0.
     */
    constructor(position: Int, listItemAdapter: ListItemAdapter, profile: Profile) {
        kind = 0
        this.position = position
        owner = listItemAdapter
        payload = profile
    }

    /**
     * General form: the caller picks kind and must pass an owner and payload of the matching
     * types.
     */
    constructor(owner: Any, position: Int, kind: Int, payload: Any) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.position = position
    }
}
