/*
 * Home screen for Instagram links: a link arrives from the clipboard or the input field, the
 * device's connectivity and the link's shape are checked, and the work is handed to coroutine
 * helpers that identify and download the post. A download dialog built around dialogBinding is
 * created on the first showDownloadInfoDialog call and reused afterwards. Later calls either poll
 * progress through a ProgressPollingRunnable posted on mainHandler or show the identifying state,
 * and the runnable's member extensions switch the dialog to its success or failure view.
 * onCreateView caches the root so recreated views reuse it, and onViewCreated must run first to
 * create mainHandler and dialogBinding, install the ShareUtils callbacks and start the view-scoped
 * collectors. onDestroy removes pending polls and dismisses open dialogs.
 */
package com.solrinia.instagramdownloader.ui.fragments.home

import app.analytics.AnalyticsLogger
import app.ads.InterstitialAdManager
import app.ads.NativeAdLoader
import app.ads.NativeLayoutStyle
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import tasks.AppTask
import app.batchdownload.CompletionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bumptech.glide.AppState
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.dialoges.LinkNotSupportedDialog
import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog
import com.solrinia.instagramdownloader.databinding.FragmentHomeBinding
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import dialogs.DialogHelper
import app.download.AppPreferences
import app.download.ShareUtils
import app.home.actions.ActionCoroutine
import app.home.actions.CollectStateCoroutine
import app.home.actions.DelayedActionCoroutine
import app.home.actions.PermissionDialogClickListener
import homeactions.DismissListener
import app.home.actions.ActionRunnerCoroutine
import app.home.actions.DownloadPermissionCallback
import app.home.actions.HomeAdCallback
import app.home.actions.HomeClickListener
import app.home.actions.HomeDeferredAction
import homeactions.HomeEmptyClickListener
import app.home.actions.HomeFlowCollector
import app.home.actions.HomeViewClickListener
import app.home.actions.IdentifyLinkProgress
import homeactions.LinkTextWatcher
import app.home.actions.MainActivityAction
import app.home.actions.ShowNoInternetForClipboardLink
import app.home.actions.ObserveEventFlow
import app.home.actions.ObserveUiState
import app.home.actions.PreloadDownloadNativeAd
import app.home.actions.OverlayPermissionCheck
import app.home.actions.UiStateCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.listeners.ActionClickListener
import navigation.NavigationUtils
import app.progress.ProgressPollingRunnable
import app.posts.query.FailToShowCallback
import app.media.MediaItem
import app.download.DownloadViewModel
import app.download.InstagramViewModel
import viewutils.hide
import viewutils.show
import viewutils.showToast

class HomeFragment :
    Fragment() {

    /**
     * Inflated once per fragment instance on first access, so every view creation gets the same
     * binding and root.
     */
    val bindingLazy = lazy { FragmentHomeBinding.inflate(layoutInflater) }
    val binding:
            FragmentHomeBinding get() = bindingLazy.value

    /**
     * Activity-scoped, so other fragments of the same activity share this InstagramViewModel
     * instance; showDownloadSuccess reports finished files to it.
     */
    val downloadViewModelLazy = activityViewModels<InstagramViewModel>()
    val downloadViewModel: InstagramViewModel get() = downloadViewModelLazy.value

    /**
     * Activity-scoped DownloadViewModel, resolved lazily through mainViewModel below.
     */
    val mainViewModelLazy = activityViewModels<DownloadViewModel>()


    /**
     * An empty string means none; showDownloadInfoDialog resets both to empty at the start of
     * every call.
     */
    var downloadId = ""
    var downloadFilePath = ""

    /**
     * True only when onCreateView built the root this time; it gates loadAds so ads load once per
     * fragment instance and not on every return to this screen.
     */
    var isFirstCreate = false



    /**
     * Handles a link read from the clipboard. An empty url is only logged. When offline, a
     * no-internet prompt is shown for the url. When online, the clipboard text is stored and the
     * url is either routed to a fetch coroutine or rejected with the unsupported-link dialog.
     */
    fun handleClipboardLink(
        activity: Activity,
        url: String
    ) {
        if (url.isNotEmpty()) {
            val connectivityManager =
                activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            // A missing active network or missing capabilities yields null, and == true turns that
            // into offline; only Wi-Fi, cellular and Ethernet transports count as connected.
            val hasInternet = connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } == true
            if (hasInternet) {
                // Stores AppState.clipboardText rather than url under "clip_board".
                AppPreferences.setStringPref(
                    "clip_board",
                    AppState.clipboardText
                )
                if (Regex("^https?://(www\\.)?instagram\\.com/(p/[^/?]+|reel/[^/?]+|[^/?]+/?)\\??.*$").matches(url)) {
                    // A non-empty pendingUrl selects the delayed coroutine; otherwise the link is
                    // processed at once. Both run in the fragment's lifecycleScope, so they are
                    // cancelled when the fragment is destroyed.
                    if (NavigationUtils.pendingUrl.isNotEmpty()) {
                        lifecycleScope.launch { DelayedActionCoroutine(this@HomeFragment, activity, url).execute() }
                    } else {
                        lifecycleScope.launch { ActionCoroutine(this@HomeFragment, activity, url).execute() }
                    }
                } else {
                    // If showing the dialog throws, for example after the fragment manager has
                    // saved its state, the exception is swallowed and pendingUrl is left
                    // unchanged, because the reset comes after show.
                    runCatching {
                        LinkNotSupportedDialog().show(
                            parentFragmentManager,
                            "link"
                        )
                        NavigationUtils.pendingUrl = ""
                    }
                }
            } else {
                // launchWhenStarted holds the dialog back until the fragment is at least started,
                // so a link handled while in the background is only reported once the screen is
                // visible.
                lifecycleScope.launchWhenStarted { ShowNoInternetForClipboardLink(this@HomeFragment, activity, url).show() }
            }
        } else {
            Log.i("ClipboardContent", "post url is empty in home")
        }
    }

    override fun onResume() {
        super.onResume(

        )
        // A fragment that is not attached to a FragmentActivity skips the check.
        val activity = activity as? FragmentActivity ?: return
        Log.d("akshdhkasd", "onResume: ")
        // Reruns the overlay permission check on every resume, so a permission granted in system
        // settings is picked up on return.
        lifecycleScope.launch { OverlayPermissionCheck(activity, this@HomeFragment).run() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any queued progress poll so the runnable does not touch this fragment after
        // destruction; dismissing the dialogs keeps their windows from outliving it.
        downloadingRunnable?.let { mainHandler?.removeCallbacks(it) }
        downloadDialog?.dismiss()
        progressDialog?.dismiss()
    }

    /**
     * Content of downloadDialog and of the progress views. It is inflated again on each view
     * creation and passed to the success and failure handlers.
     */
    var dialogBinding: IdentifyLayoutBinding? = null

    /**
     * Main-looper handler, created in onViewCreated; polling runnables are posted on it and
     * removed from it, so calls made before onViewCreated skip posting.
     */
    var mainHandler: android.os.Handler? = null

    /**
     * Set only when showDownloadInfoDialog receives both an id and a file path; onDestroy and the
     * success and failure handlers remove it from mainHandler.
     */
    var downloadingRunnable: ProgressPollingRunnable? = null
    /**
     * Exposed read-only as lastMedia.
     */
    var downloadTask: MediaItem? = null

    var bottomSheetDialog: BottomSheetDialog? = null

    // Progress of a link fetch, shown, updated and dismissed by app.downloader.ui.UiStateCollector.
    var progressDialog: android.app.AlertDialog? = null
    val progressTitle: String get() = getString(R.string.identifying_post)
    val progressMessage: String get() = ""
    var currentPost: app.media.Post? = null
    // The recently downloaded profiles row (RecentDownloadsUpdate builds it).
    var mediaAdapter: app.adapter.MediaAdapter? = null

    /**
     * Shows or updates the fetch progress dialog. Message and status are joined with a newline
     * after dropping empty parts: "" and "50%" give "50%", "a" and "b" give "a\nb", and two empty
     * strings give "…". A dialog that is already showing is updated in place, so repeated calls
     * never stack dialogs.
     */
    fun showProgressDialog(activity: Activity, title: String, message: String, status: String) {
        // Never empty: an AlertDialog built without a message keeps its message view hidden.
        val text = listOf(message, status).filter { it.isNotEmpty() }.joinToString("\n").ifEmpty { "…" }
        // Copied to a local so the mutable property can be smart-cast to non-null.
        val shown = progressDialog
        if (shown != null && shown.isShowing) {
            shown.setTitle(title)
            shown.setMessage(text)
            return
        }
        // No new dialog is built for a finishing activity, since showing a window for it can fail.
        if (activity.isFinishing) return
        progressDialog = android.app.AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(text)
            .setView(android.widget.ProgressBar(activity).apply { isIndeterminate = true })
            .setCancelable(false)
            .show()
    }

    var dialogHelper: DialogHelper? = null
    var loadingDialogHelper: DialogHelper? = null


    /**
     * The branch writes the flag only when it reads false, so the first instance created flips
     * "is_first_time" to true and later ones leave it alone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPreferences.getBooleanPref(
                "is_first_time"
            )
        ) {
            return
        } else AppPreferences.setBooleanPref(
            "is_first_time",
            true
        )
    }

    /**
     * The cached root view, kept across view destruction so returning to this screen reuses it
     * instead of inflating again.
     */
    var scrollView: ScrollView? = null

    /**
     * The inflater parameter is unused; the root comes from the cached binding. On the first call
     * scrollView is null, so it takes binding.root and isFirstCreate becomes true. After a
     * back-stack return the same view is returned and isFirstCreate is false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (scrollView == null) {
            scrollView = binding.root
            isFirstCreate = true
        } else {
            isFirstCreate = false
        }
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? FragmentActivity ?: return
        // A new handler per view creation; callbacks queued on an earlier one are only removed
        // through downloadingRunnable in onDestroy.
        mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
        // Inflated unattached with the activity's inflater; showDownloadInfoDialog later places
        // its root in the dialog.
        dialogBinding = IdentifyLayoutBinding.inflate(activity.layoutInflater)

        if (isFirstCreate) loadAds(activity)

        // The ShareUtils callbacks are reassigned on each view creation, so they refer to this
        // fragment and the current activity.
        ShareUtils.errorAction =
            DownloadPermissionCallback(
                this@HomeFragment,
                activity,
                1
            )

        ShareUtils.completionAction = CompletionCallback(10)

        ShareUtils.copyAction = HomeDeferredAction(this@HomeFragment, 2)

        // The clear button starts hidden every time the view is created, even though the root is
        // reused.
        binding.btnClear.visibility = View.GONE

        // Collection runs on the IO dispatcher. Like the collectors below, it runs in the view scope,
        // so it ends when the view is destroyed and the next view starts its own.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { CollectStateCoroutine(this@HomeFragment).collect() }

        // The UI-state and event observers run on the main dispatcher in the view scope, so a
        // recreated view starts fresh collectors.
        viewLifecycleOwner.lifecycleScope.launch { ObserveUiState(activity, this@HomeFragment).run() }

        viewLifecycleOwner.lifecycleScope.launch { ObserveEventFlow(activity, this@HomeFragment).run() }

        viewLifecycleOwner.lifecycleScope.launch { HomeFlowCollector(this@HomeFragment, activity).collect(this) }

        // The trailing numbers select which action each listener performs; the paste and download
        // buttons pass the fragment first, while the Instagram and premium buttons pass the
        // activity first.
        binding.btnPaste.setOnClickListener(
            HomeClickListener(
                this@HomeFragment,
                activity,
                0
            )
        )
        binding.btnOpenInstagram.setOnClickListener(
            HomeClickListener(
                activity,
                this@HomeFragment,
                1
            )
        )

        binding.btnHowToUse.setOnClickListener(
            HomeViewClickListener(
                this@HomeFragment,
                1
            )
        )

        binding.inputCard.setOnClickListener(HomeEmptyClickListener())
        binding.btnClear.setOnClickListener(
            HomeViewClickListener(
                this@HomeFragment,
                2
            )
        )
        binding.btnHistory.setOnClickListener(
            HomeViewClickListener(
                this@HomeFragment,
                3
            )
        )
        binding.btnDownload.setOnClickListener(
            HomeClickListener(
                this@HomeFragment,
                activity,
                2
            )
        )

        // Watches edits to the link field; startDownloadFromInput trims the text the same way
        // before matching.
        binding.etLink.addTextChangedListener(LinkTextWatcher(activity, this@HomeFragment))
        binding.btnSettings.setOnClickListener(
            HomeViewClickListener(
                this@HomeFragment,
                4
            )

        )
        binding.btnPremium.setOnClickListener(
            HomeClickListener(
                activity,
                this@HomeFragment,
                3
            )
        )
        // The overlay switch runs the same toggle; it shows the service state, not its own flip.
        binding.switchOverlay.setOnClickListener { v ->
            binding.switchOverlay.isChecked = (activity as MainActivity).isServiceRunning()
            // Passes the same arguments as the premium button, so both controls run one action.
            HomeClickListener(activity, this@HomeFragment, 3).onClick(v)
        }
    }

    /**
     * Loads the home native ad and preloads an interstitial, each only when online and not
     * premium. Offline or premium hides the native container. The interstitial uses the same ad
     * unit that showDownloadTip later shows.
     */
    private fun loadAds(activity: FragmentActivity) {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isOnline = connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } == true

        if (isOnline && !AppState.isPremium) {
            binding.nativeParentContainer.show()
            NativeAdLoader(activity).loadAd(
                binding.nativeParentContainer,
                binding.admobContainer,
                nativeLayout = NativeLayoutStyle.NATIVE_6A,
                admobId = getString(R.string.native_newdownloader),
                screenName = "home",
                ctaColor = "#FB7E6A",
                HomeDeferredAction(this@HomeFragment, 1),
                HomeAdCallback(this@HomeFragment, 0)
            )
        } else binding.nativeParentContainer.hide()

        // Connectivity is read a second time, right before the interstitial request.
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val hasInternet = cm.activeNetwork?.let { cm.getNetworkCapabilities(it)?.let { capabilities ->
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } } == true
        if (hasInternet && !AppState.isPremium)  InterstitialAdManager.loadInterstitial(
            activity,
            getString(R.string.interstitial_newdownloader),
            "home"
        )
    }

    /**
     * Starts a download from the typed link. Empty input gives a toast, offline gives a
     * no-internet dialog with a retry task, a matching link launches the download coroutine, and
     * any other text gets the unsupported-link dialog. Each outcome except the toast is logged to
     * analytics.
     */
    fun startDownloadFromInput(activity: Activity) {
        // Trimmed as the link field's watcher reads it, so a link typed with spaces around it matches.
        val url = binding.etLink.text.toString().trim()
        if (url.isEmpty()) {
            showToast(activity, getString(R.string.al_paste_text))
            return
        }

        val connectivityManager =
            activity.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
        val hasInternet = connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } == true
        if (!hasInternet) {
            val dialog = NoInternetDialog()
            // The retry task is built with this fragment and activity; message is set to an empty
            // string.
            dialog.onRetry = AppTask(4, this@HomeFragment, activity)
            dialog.message = ""
            dialog.show(parentFragmentManager, "no_internet")
            return
        }

        if (Regex("^https?://(www\\.)?instagram\\.com/(p/[^/?]+|reel/[^/?]+|[^/?]+/?)\\??.*$").matches(url)) {
            AnalyticsLogger.logEvent("link_download_supported")
            // Launched in the fragment's lifecycleScope rather than the view's, so it survives
            // view recreation but not fragment destruction.
            lifecycleScope.launch { ActionRunnerCoroutine(this@HomeFragment, activity, url).execute() }
        } else {
            val dialog = LinkNotSupportedDialog()
            dialog.show(parentFragmentManager, "link")
            AnalyticsLogger.logEvent("link_download_not_supported")
        }
    }

    /**
     * Works in two phases. The first call only builds and shows the dialog, ignoring id, filePath
     * and type. Later calls keep the existing dialog and either schedule progress polling, when id
     * and filePath are both non-empty, or show the identifying state and run IdentifyLinkProgress
     * with type.
     */
    fun showDownloadInfoDialog(
        activity: Activity,
        id: String,
        filePath: String,
        type: String
    ) {
        Log.d("shdkhasd", "downloadID: : $downloadId, downloadFilePath : $downloadFilePath")
        downloadId = ""
        downloadFilePath = ""
        Log.d("shdkhasd", "showDownloadInfoDialog: id : $id, filePath : $filePath")
        Log.d("shdkhasd", "downloadID: : $downloadId, downloadFilePath : $downloadFilePath")
        Log.d("shdkhasd", "downloadingRunnable : $downloadingRunnable")

        // The dialog is never reset to null after dismissal, so every later call takes the else
        // branch; that branch does not call show.
        if (downloadDialog == null) {
            downloadDialog = Dialog(activity)
            // With no dialogBinding, the dialog is still created and shown, but without content or
            // button listeners.
            dialogBinding?.let {
                downloadDialog?.apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val layout = it.root
                    (layout.parent as? ViewGroup)?.removeView(layout)
                    setContentView(layout)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Not cancelable by back or outside touches; only the buttons close it.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    // The native ad for this dialog is preloaded on the main dispatcher while the
                    // dialog is being set up.
                    lifecycleScope.launch(Dispatchers.Main) { PreloadDownloadNativeAd(activity, it).preload() }

                    it.downloadBtnConstraint.setOnClickListener(
                        ActionClickListener(
                            this,
                            it,
                            this@HomeFragment,
                            activity,
                            2
                        )
                    )
                    it.btnCross.setOnClickListener(
                        PermissionDialogClickListener(
                            this@HomeFragment,
                            activity,
                            this
                        )
                    )
                    // The login button only dismisses, which fires the DismissListener set below.
                    it.btnLogin.setOnClickListener {
                        dismiss()
                    }
                }
            }

            // Set outside the binding block, so the listener is attached even without a binding.
            downloadDialog?.setOnDismissListener(DismissListener(this@HomeFragment, activity))
            downloadDialog?.show()
        } else {

            if (id.isNotEmpty() && filePath.isNotEmpty()) {
                downloadingRunnable = ProgressPollingRunnable(
                    activity,
                    id,
                    filePath,
                    this@HomeFragment
                )

                // The first poll runs 500 ms after scheduling; the !! holds because the field was
                // assigned just above on the main thread.
                mainHandler?.postDelayed(downloadingRunnable!!, 500L)
            } else {
                // Without an id or path, the dialog shows the extracting image and "identifying
                // post" text, and the coroutine runs against this binding.
                dialogBinding?.apply {
                    ivDownloadsImage.show()
                    ivDownloadsImage.setImageResource(R.drawable.extracting_link)
                    tvLink.text = activity.resources.getString(R.string.identifying_post)
                    lifecycleScope.launch(
                        Dispatchers.Main,
                        block = { IdentifyLinkProgress(this@HomeFragment, this@apply, activity, type).run() }
                    )
                }
            }


        }

    }

    /**
     * A member extension, so it can only be called where this fragment is in scope; this is the
     * runnable. Removing it from mainHandler stops further polls before the completed view is
     * shown.
     */
    fun ProgressPollingRunnable.showDownloadSuccess(
        activity: Activity,
        binding: IdentifyLayoutBinding
    ) {
        mainHandler?.removeCallbacks(this)
        AnalyticsLogger.logEvent("downloading_complete")
        binding.apply {
            progressBar.hide()
            downloadViewModel.loadCompleted(filePath)
            // The post-download collector runs on the IO dispatcher with this binding.
            lifecycleScope.launch(Dispatchers.IO) { UiStateCollector(this@HomeFragment, this@apply, activity).collect() }
            btnLogin.hide()
            ivDownloadsImage.show()
            btnCross.show()
            // Set to INVISIBLE right after show, so the image keeps its layout space while the
            // animation plays in its place.
            ivDownloadsImage.visibility = View.INVISIBLE
            lottieDownload.show()
            tvTitle.text = resources.getString(R.string.downloaded)
            tvLink.text = resources.getString(
                R.string.download_completed
            )
        }
    }

    /**
     * Also a member extension on the runnable; it stops polling, swaps in the error icon and hides
     * the download button, leaving the login and close buttons to end the dialog.
     */
    fun ProgressPollingRunnable.showDownloadFailed(
        activity: Activity,
        binding: IdentifyLayoutBinding
    ) {
        mainHandler?.removeCallbacks(this)
        Log.i("parse_dialog", "came in failed.")
        binding.apply {
            ivDownloadsImage.show()
            progressBar.hide()
            ivDownloadsImage.setImageResource(R.drawable.ic_error)
            tvTitle.text = activity.getString(R.string.download_failed)
            downloadBtnConstraint.hide()
            btnLogin.show()
            btnCross.show()
            AnalyticsLogger.logEvent("insta_link_download_failed")
        }

    }

    val mainViewModel get() = mainViewModelLazy.value
    /**
     * Created once by showDownloadInfoDialog and then reused; onDestroy dismisses it.
     */
    var downloadDialog: Dialog? = null

    // The media of the last finished download (downloadTask), played from the download dialog's
    // action button (ActionClickListener type 2); null until a download has finished.
    val lastMedia: app.media.MediaItem? get() = downloadTask

    // The download dialog's action button reading "Download now" (ActionClickListener type 2):
    // download the link in the input again.
    fun handleDialogAction(activity: Activity) = startDownloadFromInput(activity)

    /**
     * Shows the interstitial preloaded in loadAds under the "download_dialog" screen name, with
     * separate callbacks for completion, a follow-up activity action and failure to show.
     */
    fun showDownloadTip(activity: Activity) {
        InterstitialAdManager.showInterstitial(
            activity,
            getString(R.string.interstitial_newdownloader),
            screenName = "download_dialog",
            CompletionCallback(12),
            MainActivityAction(activity, 0),
            FailToShowCallback(13),
            false
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is intentionally not saved.
    }
}
