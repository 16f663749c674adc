package com.solrinia.instagramdownloader.ui.fragments.batchdownloads

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.DownloadPagerAdapter
import app.adapter.ListItemAdapter
import app.analytics.AnalyticsLogger
import app.batchdownload.NavClickListener
import app.batchdownload.SelectionCallback
import app.download.DownloadViewModel
import app.batchdownload.TabConfigStrategy
import app.download.LanguageList
import com.google.android.material.tabs.TabLayoutMediator
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.BatchDownloadsBinding

/**
 * Shows a horizontal strip from LanguageList and a two-tab pager: posts and sequences.
 */
class BatchDownloadsFragment : Hilt_BatchDownloadsFragment() {

    private var rootView: ConstraintLayout? = null
    private var isFirstLoad = false

    private val binding by lazy {
        BatchDownloadsBinding.inflate(layoutInflater)
    }
    private var adapter: ListItemAdapter? = null
    val viewModel: DownloadViewModel by activityViewModels()
    private val instagramViewModel: app.download.InstagramViewModel by activityViewModels()
    private lateinit var pagerAdapter: DownloadPagerAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        context as FragmentActivity
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The first root view is reused when the view is recreated. isFirstLoad is true only for
        // the first one, so the setup below runs once per fragment instance.
        if (rootView == null) {
            rootView = binding.root
            isFirstLoad = true
        } else {
            isFirstLoad = false
        }
        Log.i("asdas",isFirstLoad.toString())

        return rootView as ViewGroup
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        Log.i("sadsadasd","is fisrt load parent $isFirstLoad")

if (isFirstLoad) {

    // Opened before any screen filled the holder: the stored profiles, most recent first.
    if (LanguageList.languageList.isEmpty()) {
        (instagramViewModel.profilesState.value as? state.ProfilesLoaded)?.let { LanguageList.languageList = it.data.toMutableList() }
    }
    // The strip is set up only when there are items.
    if (activity != null && LanguageList.languageList.isNotEmpty()) {
        binding.rvProfiles.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter = ListItemAdapter(SelectionCallback(this, 0))

        binding.rvProfiles.adapter = adapter

        // Move the selected item to the front of the list
        val profiles = LanguageList.languageList
        val selectedPos = viewModel.getRetryCountt()
        // profiles is the same list object, so this reorders LanguageList.languageList in place.
        // selectedPos is a strip position (profiles with a picture); out of range changes nothing.
        val shown = profiles.filter { !it.profilePic.isNullOrEmpty() }
        if (selectedPos in shown.indices) {
            val selectedItem = shown[selectedPos]
            profiles.remove(selectedItem)
            profiles.add(0, selectedItem)
        }
        // Reset to 0 so the next visit does not move an item again.
        viewModel.saveRetryCountt(0)
        LanguageList.languageList = profiles

        // Filter only items with valid profilePic and submit to adapter
        val filtered = LanguageList.languageList.filter {
            // Items with a null or empty profilePic are left out of the adapter but stay in
            // LanguageList (the saved position above counts strip rows only).
            !it.profilePic.isNullOrEmpty()
        }
        adapter!!.items = filtered
        // The front profile is the highlighted one, whose posts the posts tab shows.
        filtered.firstOrNull()?.let { viewModel.lastUrl = it.profileName; viewModel.settings = it }
        adapter!!.notifyDataSetChanged()
    }

        pagerAdapter = DownloadPagerAdapter(this@BatchDownloadsFragment)
        // The pager's view state is not saved, so its current page is not restored from saved
        // instance state.
        binding.viewPagerBatch.isSaveEnabled = false
        binding.viewPagerBatch.adapter = pagerAdapter

        val tabTitles = listOf(getString(R.string.posts), getString(R.string.sequences))

    val strategy = TabConfigStrategy(tabTitles, 2)
        val mediator = TabLayoutMediator(binding.tabLayout, binding.viewPagerBatch, strategy)
        mediator.attach()

        // Aligns the tab indicator with the pager's current page.
        binding.tabLayout.setScrollPosition(binding.viewPagerBatch.currentItem, 0f, true)
        }

        // Listeners and the screen event are set on every view creation, not only the first load.
        binding.ivBack.setOnClickListener(NavClickListener(this, 0))
        binding.btnHelp.setOnClickListener(NavClickListener(this, 1))
        AnalyticsLogger.logEvent("batch_downloaded_screen_displayed")


    }

}
