/*
 * Shows stored downloads in a two-column grid with three tabs. The binding and the
 * InstagramViewModel are created lazily on first use and are exposed both through getters and
 * through properties. onCreateView builds the root once and returns that same root on later calls.
 * onViewCreated sets up the grid, adapter, download observer and tab listeners only when the root
 * is new, so recreating the view does not attach them a second time. refresh and loadItems both
 * launch a DownloadsRefreshAction in the fragment's lifecycle scope.
 */
package com.solrinia.instagramdownloader.ui.fragments.downloads

import common.LazyValue
import com.solrinia.instagramdownloader.databinding.FragmentDownloadsBinding
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import viewutils.TabHelpers
import app.download.InstagramViewModel
import app.media.CompletePostInfo
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import app.adapter.DownloadedItemAdapter
import app.sheet.callbacks.MainClickListener
import app.downloads.jobs.DownloadsFragmentAction
import app.downloads.jobs.DownloadsFragmentCallback
import app.downloads.jobs.DownloadsItemClickHandler
import downloadactions.DownloadsRefreshAction
import app.downloads.jobs.DownloadsStoreProvider
import app.downloads.jobs.DownloadsTabClickListener
import kotlinx.coroutines.launch
import app.downloads.jobs.observeDownloads

class DownloadsFragment : Fragment() {
   var adapter: DownloadedItemAdapter? = null
   /**
    * Reset to 0 by the first view setup; currentPage reads and writes this same field.
    */
   var currentTab: Int = 0
   /**
    * Kept for the fragment's whole life so onCreateView can hand back the same root.
    */
   var rootLayout: ConstraintLayout? = null
   /**
    * True only right after the root was built, which is what gates the one-time setup in
    * onViewCreated.
    */
   var isNewView: Boolean = false
   var nativeAd: NativeAd? = null
   /**
    * Built on the first getBinding call, so the binding lives as long as the fragment rather than
    * its view.
    */
   val bindingLazy = lazy(DownloadsFragmentAction(this, 1))
   /**
    * The three DownloadsStoreProvider arguments differ only in their number.
    */
   val viewModelLazy = LazyValue(InstagramViewModel::class, DownloadsStoreProvider(this, 0), DownloadsStoreProvider(this, 2), DownloadsStoreProvider(this, 1))
   var items: List<DownloadedItem> = emptyList()
   var visibleItems: MutableList<Any?> = ArrayList()
   var selectedItems: MutableList<DownloadedItem> = ArrayList()
   // The stored posts, and the photos tab's rows (DownloadsAdapterUpdater).
   var pendingItems: MutableList<CompletePostInfo> = ArrayList()
   var downloads: MutableList<DownloadedItem> = ArrayList()
   var extraItems: MutableList<Any?> = ArrayList()
   var isFirstLoad: Boolean = true

   fun getBinding(): FragmentDownloadsBinding {
      // The lazy is untyped here, so its value is cast on each read.
      return this.bindingLazy.value as FragmentDownloadsBinding;
   }

   // The same binding as a property (the downloads jobs read fragment.binding) and the tab shown as currentPage.
   @get:JvmName("bindingValue")
   val binding: FragmentDownloadsBinding get() = getBinding()
   var currentPage: Int
      get() = currentTab
      set(value) { currentTab = value }

   fun getViewModel(): InstagramViewModel {
      return this.viewModelLazy.value as InstagramViewModel;
   }

   // The view model as a property (the downloads jobs read fragment.viewModel).
   @get:JvmName("viewModelValue")
   val viewModel: InstagramViewModel get() = getViewModel()

   /**
    * Each call starts a separate coroutine in the fragment's lifecycle scope, and that coroutine
    * is cancelled when the fragment is destroyed.
    */
   fun refresh(activity: Activity) {
      lifecycleScope.launch(block = DownloadsRefreshAction(this, activity, null));
   }

   // Shows the stored posts of the tab shown (currentPage: 0 all, 1 videos, 2 photos).
   fun loadItems(activity: androidx.fragment.app.FragmentActivity) {
      // Runs the same action as refresh.
      lifecycleScope.launch(block = DownloadsRefreshAction(this, activity, null))
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      // The root view is reused when the fragment's view is recreated.
      if (this.rootLayout == null) {
         this.rootLayout = this.getBinding().root;
         this.isNewView = true;
      } else {
         this.isNewView = false;
      }

      // A ConstraintLayout is always a ViewGroup, so this cast cannot fail.
      return this.rootLayout as ViewGroup;
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState);
      val fragmentActivity = this.getActivity();
      // With a reused root, the adapter and listeners from the first setup remain in place.
      if (fragmentActivity != null && this.isNewView) {
         this.currentTab = 0;
         // Two items per row.
         this.getBinding().recyclerView.setLayoutManager(GridLayoutManager(this.getContext(), 2));
         this.adapter = DownloadedItemAdapter(
            fragmentActivity, DownloadsFragmentCallback(this, 1), DownloadsItemClickHandler(this, fragmentActivity, 0), DownloadsItemClickHandler(fragmentActivity, this), DownloadsItemClickHandler(this, fragmentActivity, 2), this
         );
         this.getBinding().recyclerView.setAdapter(this.adapter);
         // Launched in the fragment's scope rather than the view's, matching the root that is kept
         // for the fragment's whole life.
         lifecycleScope.launch { observeDownloads(fragmentActivity) };
         val btnShowAll: TextView = this.getBinding().btnShowAll;
         // The all tab starts marked as chosen, matching currentTab 0.
         TabHelpers.markChosen(btnShowAll, "btnShowAll", btnShowAll, "<this>", true);
         // The listener numbers 0, 1 and 2 line up with the currentPage values for the three tabs.
         this.getBinding().btnShowAll.setOnClickListener(DownloadsTabClickListener(this, fragmentActivity, 0));
         this.getBinding().tabSecond.setOnClickListener(DownloadsTabClickListener(this, fragmentActivity, 1));
         this.getBinding().tabThird.setOnClickListener(DownloadsTabClickListener(this, fragmentActivity, 2));
         this.getBinding().actionButton.setOnClickListener(MainClickListener(fragmentActivity, 2));
      }
   }
}
