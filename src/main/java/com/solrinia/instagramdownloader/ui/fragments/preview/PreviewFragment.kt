package com.solrinia.instagramdownloader.ui.fragments.preview

import adapters.PreviewAdapter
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
import databinding.FragmentPreviewBinding
import helpers.AppUtils
import kotlinx.coroutines.launch
import app.preview.listeners.handlePreviewBack
import viewmodels.PreviewViewModel

class PreviewFragment: Fragment() {
    val binding by lazy { FragmentPreviewBinding.inflate(layoutInflater) }

    val viewModel: PreviewViewModel by activityViewModels()
    var pagerAdapter: PreviewAdapter? = null


    var mediaId: String? = null
    var mediaPosition: Int = 0

    /**
     * Replaces the adapter's items with every preview from the view model. It runs in the
     * fragment's scope, not the view's.
     */
    fun loadPreviewItems(activity: Activity) {
        lifecycleScope.launch {
            val mediaPreviewList = viewModel.getAllPreviews(activity)
            pagerAdapter?.setItems(mediaPreviewList)
        }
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


            // The fifth callback reloads every preview. The last one hands each bound item to the
            // view model together with the activity.
            pagerAdapter = PreviewAdapter(
                activity,
                viewLifecycleOwner,
                { viewModel.setMuted(it) },
                { viewModel.onProgressUpdateCallBack(it) },
                { activity.onBackPressedDispatcher.onBackPressed() },
                { loadPreviewItems(activity) },
                { viewModel.onBindingDone(activity, it) }
            )

            binding.viewPager.apply {
                // The pager keeps no state of its own across recreation. Its pages come from the
                // view model instead.
                isSaveEnabled = false
                adapter = pagerAdapter
            }



            lifecycleScope.launch {
                // Fills the view model for the requested item and position, then pages the item
                // (no mediaId: the shared list) and opens it on mediaPosition.
                val mediaItems = viewModel.getAll(
                    mediaId = mediaId,
                    mediaPosition = mediaPosition
                )
                pagerAdapter?.animate = mediaPosition
                pagerAdapter?.setItems(if (mediaId == null) viewModel.getAllPreviews(activity) else mediaItems)
                binding.viewPager.setCurrentItem(mediaPosition, false)
            }

            binding.backButton.setOnClickListener {
                loadPreviewItems(activity)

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
