/*
 * Shows one profile's downloaded media in a two-column grid, with all, images and videos filters
 * and a selection mode for saving. The layout is kept in rootLayout, so onViewCreated does the
 * full setup only on the first creation: the profile header, the adapter, the initial tab and the
 * loadProfile coroutine. downloadedItems is the source list. showAllItems, showImages and
 * showVideos each derive a list from it, update the total count, and show either the grid or a
 * filter-specific empty state. updateState redraws the selection controls and caches the selection
 * for the listeners.
 */
package com.solrinia.instagramdownloader.ui.fragments.single_user_downloads

import app.adapter.SingleProfileDownloadsAdapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import callbacks.BackPressCallback

import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding

import extensions.hide
import extensions.show

import app.downloader.ui.ActionHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import profiledownloads.FragmentClickListener
import app.profile.downloads.ProfileFilterClickListener
import app.profile.downloads.ProfileSheetAction
import app.profile.downloads.loadProfile
import profiledownloads.reloadDownloads

import utils.filterImages
import utils.filterVideos
import utils.loadAllMedia

import app.download.InstagramViewModel
import app.download.DownloadViewModel

class SingleProfileDownloadsFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; onViewCreated does nothing while it is null.
     */
    var hostActivity: FragmentActivity? = null
    var adapter: SingleProfileDownloadsAdapter? = null
    var count = 0
    var allItems = false
    var isPostsMode: Boolean = false
    /**
     * True only on the onCreateView call that first builds the layout; it decides whether
     * onViewCreated loads the profile.
     */
    var isFirstCreate = false
    /**
     * Holds the root across view recreations, so the same view tree, and its state, is returned
     * each time.
     */
    var rootLayout: ConstraintLayout? = null

    val binding: FragmentSingleProfileDownloadsBinding by lazy {
        FragmentSingleProfileDownloadsBinding.inflate(layoutInflater)
    }

    val profileViewModel: DownloadViewModel by activityViewModels()
    val mainViewModel: InstagramViewModel by activityViewModels()

    var allMediaItems: List<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem> = emptyList()
    /**
     * A LinkedHashSet keeps insertion order; updateState replaces the whole set instead of
     * mutating it.
     */
    var selectedItems: Set<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem> = LinkedHashSet()
    var imageItems: MutableList<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem> = ArrayList()
    var videoItems: MutableList<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem> = ArrayList()
    /**
     * The unfiltered downloads that all three show methods read from.
     */
    var downloadedItems: MutableList<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem> = ArrayList()

    /**
     * Must be called from the main thread: only loadAllMedia runs on IO, and withContext returns
     * to the caller's dispatcher before the views are touched.
     */
    suspend fun showAllItems() {
        // The reference is taken before switching threads, so reassigning downloadedItems during
        // the IO call does not change what is loaded.
        val downloads = downloadedItems
        allMediaItems = withContext(Dispatchers.IO) {
            loadAllMedia(downloads)
        }
        updateCount(allMediaItems.size)
        if (allMediaItems.isNotEmpty()) {
            Log.i("InstagramExtractor", "all list is $allMediaItems")
            binding.rvSingleProfileDownloads.show()
            binding.emptyState.hide()
            adapter?.submitItems(allMediaItems)
        } else {
            binding.rvSingleProfileDownloads.hide()
            binding.emptyState.show()
            binding.tvEmptyTitle.text = getString(2132017669)
            binding.tvEmptySubtitle.text = ""
            binding.ivEmptyState.setImageResource(2131231057)
        }
    }

    fun showImages() {
        imageItems.clear()
        // A fresh mutable copy of the filtered result replaces the previous list.
        imageItems = filterImages(downloadedItems).toMutableList()
        // The count shows the filtered size, e.g. 5 downloads of which 2 are images shows 2.
        updateCount(imageItems.size)
        if (imageItems.isNotEmpty()) {
            binding.rvSingleProfileDownloads.show()
            binding.emptyState.hide()
            Log.i("InstagramExtractor", "images list is $imageItems")
            adapter?.submitItems(imageItems)
            return
        }
        // The image filter has its own empty-state title, subtitle and icon.
        binding.rvSingleProfileDownloads.hide()
        binding.emptyState.show()
        binding.tvEmptyTitle.text = getString(2132017662)
        binding.tvEmptySubtitle.text = getString(2132017775)
        binding.ivEmptyState.setImageResource(2131231058)
    }

    /**
     * Same flow as showImages, but with the video filter and the video empty-state resources.
     */
    fun showVideos() {
        videoItems.clear()
        videoItems = filterVideos(downloadedItems).toMutableList()
        updateCount(videoItems.size)
        if (videoItems.isNotEmpty()) {
            binding.rvSingleProfileDownloads.show()
            binding.emptyState.hide()
            Log.i("InstagramExtractor", "videos list is $videoItems")
            adapter?.submitItems(videoItems)
            return
        }
        binding.rvSingleProfileDownloads.hide()
        binding.emptyState.show()
        binding.tvEmptyTitle.text = getString(2132017665)
        binding.tvEmptySubtitle.text = getString(2132017774)
        binding.ivEmptyState.setImageResource(2131231060)
    }

    fun updateState(isSelectionMode: Boolean, selectedCount: Int, allSelected: Boolean, selectedItems: Set<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem>) {
        // Save is visible only when selection mode is on and something is picked.
        binding.btnSave.visibility = if (isSelectionMode && selectedCount > 0) View.VISIBLE else View.GONE
        // The text is set even while the button is hidden, so it is already correct when it
        // appears.
        binding.btnSave.text = getString(2132017284, selectedCount.toString())

        binding.tvSelectedCount.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        binding.tvSelectAll.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        binding.btnSelect.visibility = if (!isSelectionMode) View.VISIBLE else View.GONE
        binding.tvSelectedCount.text = if (selectedCount == 0) getString(2132017746) else getString(2132017427, selectedCount.toString())
        binding.tvSelectAll.text = getString(if (allSelected) 2132017805 else 2132017745)
        // The all-selected flag is cached in allItems.
        this.allItems = allSelected
        this.isPostsMode = isSelectionMode
        this.selectedItems = selectedItems
    }

    // The filter shown: 0 all, 1 videos, 2 photos (set by ProfileFilterClickListener; read by loadProfile,
    // ProfileSheetAction and ProfileDownloadsAction).
    var spanCount = 0

    // Asks the view model for the profile's downloads again; loadProfile's collector shows them under spanCount.
    fun fetchDownloads() {
        // Without a profile in the view model's settings this returns without requesting anything.
        val profile = profileViewModel.settings ?: return
        mainViewModel.loadProfileDownloads(profile.profileId)
    }

    // The "all" filter of loadProfile.
    suspend fun loadDownloads() = showAllItems()

    /**
     * The total is passed as a string argument to the format resource.
     */
    fun updateCount(totalItems: Int) {
        binding.tvTotalCount.text = getString(2132017301, totalItems.toString())
    }

    /**
     * Returns at once; reloadDownloads runs in the fragment's lifecycleScope and is cancelled with
     * the fragment.
     */
    fun reload() {
        lifecycleScope.launch {
            reloadDownloads(this@SingleProfileDownloadsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a FragmentActivity.
        this.hostActivity = context as FragmentActivity
        val callback = BackPressCallback(this, 7)
        // Tied to the fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        hostActivity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Макет создается один раз и переиспользуется при повторном создании view
        if (rootLayout == null) {
            rootLayout = binding.root
            isFirstCreate = true
        } else {
            isFirstCreate = false
        }
        Log.i("asdas", isFirstCreate.toString())
        return rootLayout as ViewGroup
    }

    override fun onDetach() {
        super.onDetach()
        this.hostActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When detached, nothing below runs, not even the listener wiring.
        val currentActivity = hostActivity ?: return
        val binding = this.binding
        // On a recreated view the profile is treated as null, so the header, adapter and loading
        // are skipped; the reused views keep their previous content.
        val profile = if (isFirstCreate) profileViewModel.settings else null
        if (profile != null) {
            binding.tvUsername.text = profile.profileName
            com.bumptech.glide.Glide.with(currentActivity)
                .load(profile.profilePic)
                .placeholder(2131231568)
                .into(binding.ivProfile)
            // Two columns per row.
            binding.rvSingleProfileDownloads.layoutManager = GridLayoutManager(currentActivity, 2)

            adapter = SingleProfileDownloadsAdapter(
                currentActivity,
                ProfileSheetAction(this, 0),
                this,
                ActionHandler(this, currentActivity, 2),
                ProfileSheetAction(this, 1)
            )
            binding.rvSingleProfileDownloads.adapter = adapter

            val btnShowAll = binding.btnShowAll
            // Marks "show all" as the chosen tab, matching the initial spanCount of 0.
            viewutils.TabHelpers.markChosen(btnShowAll, "btnShowAll", btnShowAll, "<this>", true)
            // loadProfile receives the binding and activity explicitly and runs until the fragment
            // is destroyed.
            lifecycleScope.launch {
                loadProfile(this@SingleProfileDownloadsFragment, profile, currentActivity, binding)
            }
        }

        // ProfileFilterClickListener is built with two argument orders: (binding, fragment) here
        // and for btnSelect, (fragment, binding) for the three tabs.
        binding.tvEmptySubtitle.setOnClickListener(ProfileFilterClickListener(binding, this, 0))
        binding.btnShowAll.setOnClickListener(ProfileFilterClickListener(this, binding, 1))
        binding.btnShowImages.setOnClickListener(ProfileFilterClickListener(this, binding, 3))
        binding.btnShowVideos.setOnClickListener(ProfileFilterClickListener(this, binding, 2))
        // The listeners are set again on every onViewCreated, replacing the ones on the reused
        // views.
        binding.ivBack.setOnClickListener(FragmentClickListener(this, 0))
        binding.tvSelectAll.setOnClickListener(FragmentClickListener(this, 1))
        binding.btnSave.setOnClickListener(FragmentClickListener(this, 2))
        binding.btnSelect.setOnClickListener(ProfileFilterClickListener(binding, this, 4))
    }

}
