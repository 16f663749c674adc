/*
 * Shows a post's media as full-screen swipeable pages and starts single-item downloads from them.
 * onViewCreated switches the window to grey, dark-icon, edge-to-edge bars, and onDestroyView sets
 * light bars and the rounded background again, so changes to one need matching changes in the
 * other. The pages come from userPost in the activity-scoped InstagramViewModel, and the selected
 * page is written back to its currentPosition, which the back handling and loadPreviewItems read.
 * A download records batch info, asks DownloadViewModel for the URL, shows a DownloadingDialogue
 * and then enqueues a BatchDownloadWorker.
 */
package com.solrinia.instagramdownloader.ui.fragments.preview

import app.adapter.ReelsPreviewAdapter
import app.listeners.CallbackDispatcher
import app.preview.listeners.DownloadClickHandler
import app.preview.listeners.NavigationClickHandler
import app.preview.listeners.BatchPreviewActions
import app.preview.listeners.runBatchPreviewFullscreen
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.services.BatchDownloadWorker
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.utils.VideoUrls
import dagger.hilt.android.AndroidEntryPoint
import com.solrinia.instagramdownloader.databinding.FragmentBatchPreviewBinding
import dialogs.showPremiumAd
import helpers.AppUtils
import kotlinx.coroutines.launch
import app.media.MediaUrl
import app.download.DownloadViewModel
import app.download.InstagramViewModel
import java.util.UUID

@AndroidEntryPoint(Fragment::class)
class BatchPreviewFragment : Hilt_BatchPreviewFragment() {
    /**
     * Lazy inflation ties one binding to the fragment instance, so onCreateView hands back the
     * same root view each time it is called.
     */
    val binding by lazy { FragmentBatchPreviewBinding.inflate(layoutInflater) }


    /**
     * Shared with the host activity, so userPost and currentPosition hold whatever the previous
     * screen put there before this fragment opens.
     */
    val viewModel: InstagramViewModel by activityViewModels()

    val downloadingViewModel: DownloadViewModel by activityViewModels()

    /**
     * Stays null when userPost is null, which is why every use goes through a safe call.
     */
    var previewAdapter: ReelsPreviewAdapter? = null
    /**
     * Keeps the last dialog built by startDownload; its onCancel dismisses the dialog through this
     * reference.
     */
    var downloadingDialogue: DownloadingDialogue? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }


    /**
     * Uses a safe cast here, so a host other than MainActivity only skips the background reset.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.apply {
            // Drop the translucent, unlimited layout used by the preview
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Reset status bar icon colors
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // Reset status bar color
            statusBarColor = android.graphics.Color.TRANSPARENT
            activity?.let { AppUtils.setLightSystemBars(it, true) }
        }
        val myActivity = activity as? MainActivity
        myActivity?.binding?.root
            ?.setBackgroundResource(R.drawable.bg_rounded)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->
            val mainActivity = activity as MainActivity
            mainActivity.showBottomBar(false)
            val window = activity.window
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = false
            window.statusBarColor = resources.getColor(R.color.button_grey)
            window.navigationBarColor = resources.getColor(R.color.button_grey)
            // Content draws behind the system bars from here on, and the grey bar colours set
            // above fill them.
            WindowCompat.setDecorFitsSystemWindows(window, false)


            mainActivity.binding.root
                .setBackgroundColor(resources.getColor(R.color.button_grey))

            AppUtils.setLightSystemBars(mainActivity, false)


            // Without a userPost, no adapter, items or page callbacks are set up; only the back
            // callback below is registered.
            viewModel.userPost?.let { data ->
                previewAdapter =
                    ReelsPreviewAdapter(
                        activity,
                        viewLifecycleOwner,
                        NavigationClickHandler(binding.viewPager, 0),
                        NavigationClickHandler(binding.viewPager, 1),
                        data.profilePic,
                        data.profileName,
                        data.title,
                        { startDownload(it, activity) },
                        DownloadClickHandler(activity, 0)
                    )

                binding.viewPager.adapter = previewAdapter
                // Keeps one neighbouring page bound on each side. For example, on page 2 the
                // adapter also holds pages 1 and 3.
                binding.viewPager.offscreenPageLimit = 1

                previewAdapter?.items = data.video_urls
                // currentPosition is set before the jump so the adapter knows which page to bind. The
                // jump itself is not smooth-scrolled.
                previewAdapter?.currentPosition = viewModel.currentPosition
                // For example, a stored currentPosition of 2 opens the third item directly.
                binding.viewPager.setCurrentItem(viewModel.currentPosition, false)

                binding.backButton.setOnClickListener {
                    mainActivity.onBackPressedDispatcher.onBackPressed()
                }

                binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Every selection is saved, so loadPreviewItems and a recreated view start
                        // on the page last shown.
                        viewModel.currentPosition = position
                    }
                })
                // The page shown is the one the adapter binds (kind 4).
                binding.viewPager.registerOnPageChangeCallback(CallbackDispatcher(this@BatchPreviewFragment, 4))

            }


            // Tied to the view lifecycle, so it is removed with the view. Back releases the player
            // and binds the page shown again, then leaves (runBatchPreviewFullscreen). The back
            // button also dispatches back, so it lands here too.
            mainActivity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        loadPreviewItems(mainActivity)
                        lifecycleScope.launch { runBatchPreviewFullscreen(mainActivity, this@BatchPreviewFragment) }
                    }
                }
            )

        }
    }


    /**
     * Releases the player and clears the reference first, so the page rebound below cannot reuse
     * the old player. The launch runs in the fragment's scope, not the view's.
     */
    fun loadPreviewItems(activity: Activity) {
        previewAdapter?.player?.release()
        previewAdapter?.player = null
        lifecycleScope.launch {

            // The reels stay; the page shown is bound again with a new player.
            previewAdapter?.currentPosition = viewModel.currentPosition
            // Only the shown page is rebound. For example, with currentPosition 3 the fourth page
            // gets a new player and the other pages are left as they are.
            previewAdapter?.notifyItemChanged(viewModel.currentPosition)

        }
    }

    /**
     * Shows the premium prompt under the tag "download_dialog". All three callbacks are empty, so
     * nothing in this fragment reacts to how the prompt ends. It is reached from the dialog's
     * onSuccess.
     */
    fun showDownloadDialog(activity: FragmentActivity) {

        activity.showPremiumAd(
            getString(R.string.premium_description),
            "download_dialog",
            { },
            { },
            { },
            false
        )

    }

    /**
     * Returns with no download when userPost is null. Each call records exactly one MediaUrl, with
     * a fresh random UUID id, for the URL the adapter passed in.
     */
    fun startDownload(urlResource: VideoUrls, activity: FragmentActivity) {
        val data = viewModel.userPost ?: return
        // shouldShowPreview depends on the whole post. For example, a post with 3 URLs gives true
        // and a single-URL post gives false, even though only one URL is saved.
        viewModel.saveBatchInfo(
            id = data.profileId, profileName = data.profileName,
            webUrl = data.postId, profilePic = data.profilePic,
            shouldShowPreview = data.video_urls.size > 1, caption = data.postUrl,
            total = mutableListOf(
                MediaUrl(
                    id = UUID.randomUUID().toString(),
                    postId = data.postId, url = urlResource.url
                )
            ), imageDisplay = data.imageDisplay
        )

        downloadingViewModel.downloadMedia(
            data.title, activity, urlResource.url, data.profileId, data.postId, data.profileName,
            data.profilePic,
            data.caption
        )


        // Any Throwable from building, showing or starting the dialog is swallowed, so the worker
        // below is still enqueued.
        try {
            downloadingDialogue = DownloadingDialogue().also { dialog ->
                dialog.isBatchDownload = true


                dialog.onFailure = { }
                dialog.onSuccess = {
                    showDownloadDialog(activity)
                }
                dialog.onCancel = {
                    downloadingDialogue?.dismiss()
                }
                // Clearing the reference here keeps onCancel from dismissing a dialog that
                // is already gone.
                dialog.onDismissCallback = {
                    BatchPreviewActions(this, 0)()
                }
            }

            downloadingDialogue?.show(parentFragmentManager, "download_dialog")
            // show() only schedules the fragment transaction, so running it now attaches the
            // dialog before startDownload is called on it.
            parentFragmentManager.executePendingTransactions()
            // Passes the post's full URL count, for example 3 for a three-item post, together with
            // its postId.
            downloadingDialogue?.startDownload(data.video_urls.size, data.postId)


        } catch (e: Throwable) { }

        // The request is built with no input data and no constraints.
        val jobBatchRequest =
            OneTimeWorkRequestBuilder<BatchDownloadWorker>()
                .build()


        val manager = WorkManager.getInstance(activity)
        // Enqueued without a unique name, so each tap adds another independent request.
        manager.enqueue(jobBatchRequest)



    }
}
