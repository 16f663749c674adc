/*
 * Shows a profile's posts in a three-column grid for multi-selection and downloads the media of
 * the selected posts. The root view and binding outlive onDestroyView, so the adapter, the scroll
 * paging, DownloadCoroutine and the ShareUtils callbacks are set up only on the first view
 * creation, and onDestroy releases those callbacks. Selection changes arrive in updateSelection,
 * which stores the picks in posts and updates the download button. startDownloads then saves each
 * post, starts one download per media URL under a shared batch tag, opens a DownloadingDialogue
 * and lowers the remaining batch count. collectUserName fetches a profile's posts and collects the
 * view model's uiState through UiStateCollector.
 */
package com.solrinia.instagramdownloader.ui.fragments.batchdownloads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.BatchDownloadsPostsAdapter
import app.batchdownload.ConnectionLostCallback
import app.batchdownload.DownloadAction
import app.batchdownload.DownloadCoroutine
import app.batchdownload.DownloadStartListener
import app.batchdownload.FragmentAction
import app.batchdownload.SelectionCallback
import app.batchdownload.SelectionExceededListener
import app.batchdownload.UserNameCallback
import app.download.AppPreferences
import app.download.ShareUtils
import app.download.DownloadViewModel
import app.download.InstagramViewModel
import app.download.ProfilePostsCollector
import app.download.ProfilePostsNextPage
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaUrl
import app.windowlayout.UiStateCollector
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.PostsFragmentBinding
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog
import java.util.UUID
import kotlinx.coroutines.launch

class BatchDownloadsPostsFragment : Fragment() {
    /**
     * Inflated once per fragment instance, which lets onCreateView hand back the same view tree
     * after the view is destroyed.
     */
    val binding by lazy {
        PostsFragmentBinding.inflate(layoutInflater)
    }
    private var rootView: ConstraintLayout? = null
    /**
     * True only for the first onCreateView of this instance; onViewCreated wires listeners and
     * coroutines only then, so a reused view does not get them twice.
     */
    private var isFirstLoad = false

    var adapter: BatchDownloadsPostsAdapter? = null
    /**
     * startDownloads opens a dialog only while this is null; while it is set, downloads still
     * start but no dialog opens and the remaining count is unchanged. onDestroyView clears it.
     */
    var dialog: DownloadingDialogue? = null
    var isPending = false
    val downloadViewModel: DownloadViewModel by activityViewModels()
    val instagramViewModel: InstagramViewModel by activityViewModels()
    /**
     * Holds the current selection, replaced as a whole by updateSelection and read by
     * startDownloads.
     */
    var posts = mutableListOf<UserProfilePost>()
    var batchSelectionLogged = false
    // Cleared with the selection when the download dialog is dismissed (FragmentAction kind 1).
    var callback: (() -> Any?)? = null

    // Read by app.windowlayout.UiStateCollector kind 2: the remaining-batches row shows only when this is set;
    // onPostsLoaded gets the loaded posts state on the main thread.
    var pendingBatches: Int? = null
    /**
     * Data that is not a list is ignored; a list replaces the adapter's posts, and the whole grid
     * is redrawn.
     */
    var onPostsLoaded: ((app.uistate.LoadedState<*>) -> Unit)? = { state ->
        @Suppress("UNCHECKED_CAST")
        (state.data as? List<UserProfilePost>)?.let { loaded ->
            // posts holds the selection (updateSelection), not the loaded grid.
            adapter?.posts = loaded
            adapter?.notifyDataSetChanged()
        }
    }

    /** The remaining-batches label only: a posts page that loads keeps the picks. */
    fun updateRemainingBatches() {
        binding.tvRemaining.text = hostActivity?.getString(
            R.string.batch_downloads_remaining,
            AppPreferences.getRemainingDownloads().toString()
        )
    }

    // Offers more batch downloads: the upgrade sheet (premium or a rewarded ad). FragmentAction kind 4+.
    fun showPremiumPrompt() {
        // Does nothing while the fragment is not attached.
        val activity = hostActivity ?: return
        app.batchdownload.SelectionExceededListener(this, activity, binding).invoke()
    }
    var hostActivity: FragmentActivity? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here and cleared in onDetach; the methods that need an activity return early or skip
        // their work while it is null.
        hostActivity = context as FragmentActivity
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (rootView == null) {
            rootView = binding.root
            isFirstLoad = true
        } else {
            isFirstLoad = false
        }
        return rootView as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a host activity, no setup runs at all, not even the remaining-count label.
        val activity = hostActivity ?: return

        if (isFirstLoad) {

            binding.run {

                // Initialize adapter with its callbacks
                adapter = BatchDownloadsPostsAdapter(
                    this@BatchDownloadsPostsFragment,
                    SelectionCallback(this@BatchDownloadsPostsFragment, 1),
                    SelectionExceededListener(this@BatchDownloadsPostsFragment,activity,this@run)

                )

                // Setup RecyclerView
                rvPosts.layoutManager = GridLayoutManager(requireContext(), 3)
                rvPosts.adapter = adapter
                // The end of the grid in view fetches the profile's next page.
                rvPosts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                        // Paging triggers once the last visible row is within 4 of the end: with
                        // 30 items, any position from 26 launches a next-page fetch. It fires on
                        // each scroll callback in that range, and an empty grid reports -1 and is
                        // skipped.
                        if (last >= 0 && last >= (adapter?.itemCount ?: 0) - 4) lifecycleScope.launch { ProfilePostsNextPage(downloadViewModel) }
                    }
                })

                // Runs in lifecycleScope, so it stops when the fragment is destroyed.
                lifecycleScope.launch {
                    DownloadCoroutine(this@BatchDownloadsPostsFragment).run()
                }

                ShareUtils.urlAction = UserNameCallback(this@BatchDownloadsPostsFragment, 1)
                ShareUtils.refreshAction = FragmentAction(this@BatchDownloadsPostsFragment, 4)

                // Setup click listeners
                btnDownload.setOnClickListener (DownloadStartListener(this@BatchDownloadsPostsFragment,activity,0))
                llRemainingBatches.setOnClickListener (DownloadStartListener(this@BatchDownloadsPostsFragment,activity,1))
            }
        } else {
            // The reused view keeps its grid; onDestroyView cleared the reference to its adapter.
            adapter = binding.rvPosts.adapter as? BatchDownloadsPostsAdapter
        }

        // Runs on every view creation, including a reused view, so the label shows the stored
        // count each time.
        binding.tvRemaining.text = "Batch Downloads Remaining: ${AppPreferences.getRemainingDownloads()}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("5534", "22")
        // The view itself survives in rootView; only these references are dropped, and the reuse
        // branch of onViewCreated reads the adapter back from the grid.
        adapter = null
        dialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("5534", "21")
        // The shared holders let go of this fragment once it is gone.
        if ((ShareUtils.urlAction as? UserNameCallback)?.fragment === this) ShareUtils.urlAction = { Unit }
        if ((ShareUtils.refreshAction as? FragmentAction)?.fragment === this) ShareUtils.refreshAction = { Unit }
    }
    

    /**
     * A count of 0 disables the button and shows the plain download label; a count of 3 enables it
     * with the selected label for "3". The first text set below is replaced by the count-based
     * one.
     */
    fun updateSelection(count: Int, postList: Set<UserProfilePost>) {
        binding.run {
            // Update button state and text
            binding.btnDownload.apply {
                isEnabled = count > 0
                text = hostActivity?.getString(R.string.download_selected, count.toString())
            }
            // The set is copied into a new list, so startDownloads works on a snapshot of the
            // picks.
            posts=postList.toMutableList()
            binding.btnDownload.text = if (count > 0) {
                getString(R.string.download_selected, count.toString())
            } else {
                getString(R.string.download)
            }
        }
    }






    /**
     * Counts posts, not media files; the remaining-batches quota is charged per post.
     */
    fun startDownloads(activity: FragmentActivity) {
        // Number of selected posts
        val postsToDownload = posts.count()

        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        val connected = capabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
        // Ends as the id of the last post in the loop and becomes the dialog's downloadId.
        var lastPostId = ""

        if (connected) {
            // Total number of media files across all selected posts
            var mediaCount = 0
            // One tag for every file of this batch: the dialog follows their works by it.
            downloadViewModel.batchTag = UUID.randomUUID().toString()
            posts.forEach { post ->

                    val list = mutableListOf<MediaUrl>()

                    // Each post's media URLs get their own random token before the post is saved.
                    lastPostId = post.postId


                    post.video_urls.forEach {

                        mediaCount++

                        val token = UUID.randomUUID().toString()

                        val media = MediaUrl(token, post.postId, it.url)

                        list.add(media)
                    }

                    // The post is saved before its downloads start; isDp is true only when it has
                    // more than one media URL.
                    instagramViewModel.saveUserPost(
                        profileId = post.profileId,
                        profileName = post.profileName,
                        postId = post.postId,
                        profilePic = post.profilePic,
                        isDp = post.video_urls.count() > 1,
                        postUrl = post.postUrl,
                        urls = list,
                        thumbnail = post.imageDisplay
                    )
                    // Starts one download per media URL, each named by the post's title and the
                    // item's 1-based number.
                    post.video_urls.forEachIndexed { index, it ->

                        downloadViewModel.startDownload(
                            fileName = "${post.title}_${index + 1}",
                            activity = activity,
                            downloadUrl = it.url,
                            profileId = post.profileId ,
                            videoId = post.postId,
                            profileName = post.profileName,
                            profilePicUrl = post.profilePic,
                            caption = post.caption,
                            imageUrl = post.imageDisplay
                        )
                    }

            }

            if (dialog == null  ) {

                val internetWentOff = ConnectionLostCallback(2)
                val downloadCompleted = DownloadAction(this@BatchDownloadsPostsFragment, activity,2)
                val onDoInBackground = DownloadAction(this@BatchDownloadsPostsFragment, activity,3)

                dialog = DownloadingDialogue().apply {
                    isBatchDownload=true


                    this.onFailure = { internetWentOff() }
                    this.onSuccess = { downloadCompleted() }
                    this.onCancel = { onDoInBackground() }

                }
                dialog!!.onDismissCallback= { FragmentAction(this, 1)() }

                dialog!!.show(parentFragmentManager, "parse")
                // Forces the show to complete, so the dialog fragment is attached before
                // startDownload is called on it.
                parentFragmentManager.executePendingTransactions()
                // Two posts with 3 and 1 media URLs give totalItems 4.
                dialog!!.startDownload(totalItems = mediaCount, downloadId = lastPostId)
                // Gets the same file count and the batch tag that was set before the loop.
                ShareUtils.navigateOnSuccess(mediaCount, downloadViewModel.batchTag)
                val currentCount = AppPreferences.getRemainingDownloads()
                // The new count is clamped at zero: 5 remaining minus 3 posts stores 2, and 2
                // minus 3 gives -1, which stores 0.
                val newCount = currentCount - postsToDownload
                if (newCount > 0) {
                    AppPreferences.setRemainingDownloads(newCount)
                } else {
                    AppPreferences.setRemainingDownloads(0)
                }

                // Updates the label and clears the adapter's selection together.
                refreshRemaining()

            }

        } else {
            // No Internet
            val onRetryClicked = DownloadAction(this@BatchDownloadsPostsFragment, activity,0)

            // While offline, nothing is saved or started and the count is unchanged; Retry runs
            // DownloadAction kind 0.
            NoInternetDialog().apply {
                this.onRetry = { onRetryClicked() }
                this.message=""
            }.show(parentFragmentManager, "")
        }

    }
    fun refreshRemaining() {
        updateRemainingBatches()
        adapter?.clearSelection()
    }

    companion object {
        /**
         * The fetch is launched in the view model's scope, so it is not cancelled with the caller.
         * The function then suspends while it collects uiState into UiStateCollector kind 2.
         */
        suspend fun collectUserName(fragment: BatchDownloadsPostsFragment, userName: String) {
            fragment.downloadViewModel.viewModelScope.launch {
                ProfilePostsCollector(fragment.downloadViewModel, userName)
            }
            val uiState = fragment.downloadViewModel.uiState
            uiState.collect(UiStateCollector(fragment,2))
        }
    }
}
