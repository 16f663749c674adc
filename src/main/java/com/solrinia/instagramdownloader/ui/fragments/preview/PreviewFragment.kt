package com.solrinia.instagramdownloader.ui.fragments.preview

import app.adapter.VideoPagerAdapter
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.databinding.FragmentPreviewBinding
import helpers.AppUtils
import kotlinx.coroutines.launch
import app.preview.listeners.handlePreviewBack
import app.media.MediaItem
import app.preview.listeners.DownloadClickHandler
import app.preview.listeners.PreviewPagerNavigator
import app.preview.listeners.loadPreviewData
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import app.preview.listeners.NavigationClickHandler
import app.download.InstagramViewModel

class PreviewFragment: Fragment() {
    val binding by lazy { FragmentPreviewBinding.inflate(layoutInflater) }

    val viewModel: InstagramViewModel by activityViewModels()
    var pagerAdapter: VideoPagerAdapter? = null


    var mediaId: String? = null
    var mediaPosition: Int = 0

    /**
     * Replaces the adapter's items with the player's list again (loadPreviewData). It runs in the
     * fragment's scope, not the view's.
     */
    fun loadPreviewItems(activity: Activity) {
        lifecycleScope.launch {
            loadPreviewData(this@PreviewFragment)
        }
    }

    /** Leaves the player (back, and after the last video ends): handlePreviewBack. */
    fun leavePreview(activity: Activity) {
        lifecycleScope.launch { handlePreviewBack(this@PreviewFragment, activity) }
    }

    /** A page's options: a Downloads row's sheet for this item alone (position not 0); a delete leaves the player. */
    fun openOptions(item: MediaItem) {
        val downloaded = DownloadedItem(item.postId, item.mediaId, item.ownerName, item.ownerId, item.ownerProfilePic, false,
            item.postUrl, item.filePath, 1, item.mediaType, item.mediaUrl, downloadId = "")
        MediaOptionsBottomSheetFragment(downloaded, 2, false) { leavePreview(requireActivity()) }.show(childFragmentManager, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists. "mediaId" stays null when absent, and "mediaPosition" falls
        // back to 0.
        arguments?.apply {
            mediaId = getString("mediaId")
            mediaPosition = getInt("mediaPosition")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Restores light system bars and the rounded background once the preview view is gone.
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
            WindowCompat.setDecorFitsSystemWindows(window, false)


            mainActivity.binding.root
                .setBackgroundColor(resources.getColor(R.color.button_grey))

            AppUtils.setLightSystemBars(mainActivity, false)


            // Arrows page +-1, share sends the file, options open the item's sheet; a video's end
            // pages on (after the last one: interstitial, then leavePreview).
            pagerAdapter = VideoPagerAdapter(
                activity,
                viewLifecycleOwner,
                NavigationClickHandler(binding.viewPager, 0),
                NavigationClickHandler(binding.viewPager, 1),
                DownloadClickHandler(activity, 1),
                { openOptions(it) },
                PreviewPagerNavigator(this, activity, 0)
            )

            binding.viewPager.apply {
                // The pager keeps no state of its own across recreation. Its pages come from the
                // view model instead.
                isSaveEnabled = false
                adapter = pagerAdapter
            }



            lifecycleScope.launch {
                // Fills the view model for the requested item and position, then pages the item
                // (no mediaId: the shared list) and opens it on mediaPosition (loadPreviewData).
                viewModel.getAll(
                    mediaId = mediaId,
                    mediaPosition = mediaPosition
                )
                loadPreviewData(this@PreviewFragment)
            }

            binding.backButton.setOnClickListener {
                leavePreview(activity)

            }


            // Registered against the view lifecycle, so it goes away with the view. Back, and the
            // adapter's close action that dispatches back, leave the preview (handlePreviewBack).
            mainActivity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        lifecycleScope.launch { handlePreviewBack(this@PreviewFragment, mainActivity) }
                    }
                }
            )


        }




    }


}
