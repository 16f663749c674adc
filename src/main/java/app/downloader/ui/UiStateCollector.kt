/*
 * Turns view model states into UI for the home download flow, and passes loaded posts on to
 * handlers. UiStateCollector reacts to each UiState. A success saves the post, then either opens a
 * bottom sheet for picking carousel items, or resolves the media URLs and starts a download.
 * Loading and status states drive the progress dialog, and errors reset the state and close that
 * dialog or show a no-internet dialog. The fragment's progressDialog and bottomSheetDialog fields
 * are shared across these events and get replaced or dismissed by later ones, as is
 * NativeAdPopulator's pending ad. The two PostsState collectors store the loaded post on their
 * host and hand the event to a handler on the main thread.
 */
package app.downloader.ui

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import app.adapter.MediaAdapter
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import app.analytics.AnalyticsLogger
import com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding
import app.callbacks.DownloadStartCallback
import app.download.AppPreferences
import app.events.EmptyEvent
import app.events.ErrorEvent
import app.events.LoadingEvent
import app.events.PostsLoaded
import app.events.PostsState
import app.events.StatusEvent
import app.events.SuccessEvent
import app.events.UiState
import app.factory.ItemSelectListener
import app.home.actions.HomeDownloadCallback
import app.home.actions.HomePostsStateHandler
import app.home.actions.HomeViewClickListener
import app.home.actions.ResolveMediaUrl
import app.home.actions.ShowNoInternetDialog
import app.ui.listeners.ActionClickListener
import app.media.MediaUrl
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import app.permissions.PermissionRequester
import app.ads.NativeAdPreloadListener
import app.util.AppUtils
import app.wrappers.PermissionCallbackWrapper
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collects UiState values for the home fragment. Flow collection calls emit once per value, in
 * order, so a suspended SuccessEvent (delay, joinAll) holds back the next state until it finishes.
 * scope is where the per-URL resolution jobs run.
 */
class UiStateCollector(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity, private val scope: CoroutineScope
) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        // Every incoming state is logged before it is handled.
        Log.d("qiuweouiquoiwe", "uiState: $value")

        when (value) {
            is SuccessEvent -> {

                // The state is cleared before the data check, so a SuccessEvent with null data
                // still resets the view model and then ends handling at the next line.
                fragment.downloadViewModel.clearState()

                val responseData = value.data ?: return

                // Each media URL gets a fresh random id. A post without a postId falls back to the
                // fixed literal, and the same literal is used again for the preference and
                // savePost below.
                val videoItems = responseData.video_urls.map {
                    MediaUrl(
                        id = UUID.randomUUID().toString(),
                        postId = responseData.postId ?: "3509964769658732540",
                        url = it.url
                    )
                }
                val isCarousel = responseData.isCarousel
                // The branch below is chosen by isCarousel, which replaces the value read from
                // MainActivity.multiPostMode.
                var isMultiPost = MainActivity.multiPostMode
                isMultiPost = isCarousel

                Log.d("iquweouqwe", "onViewCreated: isMultiPost: $isMultiPost")
                if (videoItems.isNotEmpty()) {
                    AppPreferences.setPostState(
                        responseData.postId ?: "3509964769658732540",
                        false
                    )

                    val localfivewmodel = fragment.downloadViewModel
                    localfivewmodel.savePost(
                        responseData.profileId,
                        responseData.profileName,
                        responseData.postId ?: "3509964769658732540",
                        responseData.profilePic,
                        isMultiPost,
                        responseData.postUrl,
                        videoItems,
                        responseData.thumbnail
                    )
                }

                if (responseData.video_urls.isEmpty()) return

                if (isMultiPost) {

                    // The progress dialog is dismissed and the reference nulled only when it is
                    // showing. A hidden dialog keeps its reference.
                    fragment.progressDialog?.let { dialog ->
                        if (dialog.isShowing) {
                            dialog.dismiss()
                            fragment.progressDialog = null
                        }
                    }

                    val items = responseData.video_urls

                    val binding = BottomSheetDownloadBinding.inflate(activity.layoutInflater)

                    val dialog = BottomSheetDialog(activity)
                    val bottomSheetBehavior: BottomSheetBehavior<*> = dialog.behavior

                    // peekHeight is the whole display height taken from the system resources, and
                    // with the state set to expanded the sheet opens at full height rather than
                    // collapsed.
                    val screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels
                    bottomSheetBehavior.peekHeight = screenHeight
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                    AnalyticsLogger.logEvent("download_bottom_sheet_shown")

                    dialog.setContentView(binding.root)

                    dialog.show()
                    // The reference is kept on the fragment so that a later LoadingEvent can
                    // dismiss this sheet.
                    fragment.bottomSheetDialog = dialog

                    // Show the preloaded native ad, or bind it once the pending load finishes
                    if (NativeAdPopulator.pendingNativeAd != null) {
                        AppUtils.showView(binding.nativeContainer)
                        NativeAdPopulator.populateAdView(
                            activity,
                            NativeAdPopulator.pendingNativeAd!!,
                            binding.nativeContainer,
                            binding.admobNativeContainer,
                            NativeLayoutStyle.NATIVE_7B,
                            "download_dialog",
                            "#FB7E6A"
                        )
                    } else if (NativeAdPopulator.isPendingNative) {
                        AppUtils.showView(binding.nativeContainer)
                        NativeAdPopulator.nativeAdLoader = app.util.CodecWrapper(activity, binding)
                    }

                    // Counts use substring matching on ext, so any ext containing "jpg" or "mp4"
                    // counts. Items matching neither are left out of the text but still counted in
                    // the button label.
                    val imageCount =
                        items.filter { it.ext.contains("jpg") }.size
                    val videoCount =
                        items.filter { it.ext.contains("mp4") }.size

                    // Example: 2 jpg and 1 mp4 give "Found 2 images and 1 videos". 0 jpg and 3 mp4
                    // give "Found 3 videos". With neither, the text stays "Found".
                    var foundMediaText = "Found"
                    if (imageCount > 0) {
                        foundMediaText += " $imageCount images"
                    }
                    if (videoCount > 0) {
                        foundMediaText += if (imageCount > 0) " and $videoCount videos" else " $videoCount videos"
                    }

                    binding.foundText.text = foundMediaText
                    binding.downloadButton.text = "Download (${items.size} items)"

                    binding.closeButton.setOnClickListener(HomeViewClickListener(fragment, 0))
                    // The adapter shows all items in a fixed-size three-column grid. The download
                    // button's listener receives the same adapter together with responseData.
                    val adapter = MediaAdapter(items, ItemSelectListener(binding, 19))
                    val manager = GridLayoutManager(activity, 3)
                    binding.recyclerView.layoutManager = manager  // 3 items per row
                    binding.recyclerView.setHasFixedSize(true)
                    binding.recyclerView.adapter = adapter

                    binding.downloadButton.setOnClickListener(ActionClickListener(adapter, fragment, activity, responseData, 3))

                } else {

                    // Single post path: the progress dialog is shown with an empty status before
                    // the URLs are resolved.
                    fragment.showProgressDialog(
                        activity,
                        fragment.progressTitle,
                        fragment.progressMessage,
                        ""
                    )

                    // Suspends 600 ms after the dialog is shown. Because emit is suspended, later
                    // states wait too.
                    delay(600)

                    // Each URL is resolved in its own coroutine on scope. These launches are
                    // joined, so the code below gets the complete list.
                    val resolvedUrls = ArrayList<String>()
                    val resolving = ArrayList<Job>()
                    // One job per URL, each given its index and the shared resolvedUrls list to
                    // fill. joinAll suspends until every job has completed.
                    responseData.video_urls.forEachIndexed { index, videoUrl ->
                        resolving.add(scope.launch(block = ResolveMediaUrl(responseData, index, videoUrl, resolvedUrls)))
                    }
                    resolving.joinAll()

                    // Up to Android 10 the storage permission is requested before the download starts
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        val startDownload = DownloadStartCallback(fragment, activity, responseData, resolvedUrls, 1)
                        Log.i("1adasdsd23", "1")
                        PermissionRequester.request(
                            activity,
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                            null,
                            PermissionCallbackWrapper(ItemSelectListener(startDownload, 18))
                        )
                    } else {
                        Log.i("worker_status", "came to call view model fun")
                        // The resolved URLs are enqueued with the post URL. HomeDownloadCallback
                        // receives the outcome.
                        fragment.downloadViewModel.enqueueDownload(
                            activity,
                            responseData.postUrl,
                            resolvedUrls,
                            false,
                            HomeDownloadCallback(fragment, activity, 0)
                        )
                    }
                }
            }

            is EmptyEvent -> {
                // EmptyEvent only logs and changes no UI.
                Log.i("worker_status", "default: ")
            }

            is LoadingEvent -> {
                Log.i("worker_status", "came in loading state")
                // Both dialogs are dismissed before a new progress dialog is shown, but the fields
                // are not nulled here. The later calls that replace or check them rely on that.
                fragment.progressDialog?.dismiss()
                fragment.bottomSheetDialog?.dismiss()

                fragment.showProgressDialog(
                    activity,
                    fragment.progressTitle,
                    fragment.progressMessage,
                    ""
                )

            }

            is StatusEvent -> {
                Log.i("worker_status", "came to  status with ${value.status}")
                // Each status update calls showProgressDialog again, with the status text as its
                // fourth argument.
                fragment.showProgressDialog(
                    activity,
                    fragment.progressTitle,
                    fragment.progressMessage,
                    value.status
                )
            }

            is ErrorEvent -> {
                Log.i("worker_status", "came to error state")
                // The state is cleared before branching, so the same error is not handled twice.
                fragment.downloadViewModel.clearState()

                // Only the exact message "api_timeout" opens the no-internet dialog.
                // launchWhenStarted defers it until the fragment is at least STARTED. Only the
                // other branch touches the progress dialog.
                if (value.message == "api_timeout") {

                    fragment.lifecycleScope.launchWhenStarted { ShowNoInternetDialog(fragment, activity).show() }

                } else {

                    fragment.progressDialog?.let { dialog ->
                        if (dialog.isShowing) {
                            dialog.dismiss()
                            fragment.progressDialog = null
                        }
                    }

                }

            }
        }
    }
}

/**
 * Posts state collector for DownloadingDialogue. States other than PostsLoaded are logged and
 * ignored.
 */
class DialogPostsStateCollector(
    private val dialogue: DownloadingDialogue,
    private val binding: IdentifyLayoutBinding,
    private val activity: FragmentActivity
) : FlowCollector<PostsState> {
    override suspend fun emit(value: PostsState) {
        Log.i("worker_status", "all posts state is $value")
        if (value is PostsLoaded) {
            val post = value.post
            // The post, which may be null, is stored on the dialogue before the handler runs, so
            // the handler can read currentPost.
            dialogue.currentPost = post
            Log.i("worker_status", "single posts state is ${post?.id}")
            // The handler is the block passed to withContext. It runs on the main thread, and emit
            // suspends until it returns.
            withContext(Dispatchers.Main, DialogPostsStateHandler(binding, value, dialogue, activity))
        }
    }
}

/**
 * Same flow as DialogPostsStateCollector, but the post is stored on the home fragment and
 * HomePostsStateHandler does the UI work.
 */
class HomePostsStateCollector(
    private val fragment: HomeFragment,
    private val binding: IdentifyLayoutBinding,
    private val activity: Activity
) : FlowCollector<PostsState> {
    override suspend fun emit(value: PostsState) {
        Log.i("worker_status", "all posts state is $value")
        if (value is PostsLoaded) {
            val post = value.post
            fragment.currentPost = post
            Log.i("worker_status", "single posts state is ${post?.id}")
            // The UI work runs on the main thread, and the next emission waits for it to finish.
            withContext(Dispatchers.Main, HomePostsStateHandler(binding, value, fragment, activity))
        }
    }
}
