/*
 * Shows the chosen profile's stories in a three-column grid and lets the user download the ones
 * picked. onAttach stores the host activity. onCreateView checks that every required child view is
 * present and keeps the download button and the story list in an AdPagerHelper. onViewCreated
 * wires the adapter, collects the view model's stories into it and sends button taps to
 * downloadStories. downloadStories reads the picks from the adapter, saves them through
 * InstagramViewModel, starts one DownloadViewModel download per pick and then resets the
 * selection. Once onDetach clears hostActivity, both onViewCreated and downloadStories do nothing.
 */
package com.solrinia.instagramdownloader.ui.fragments.batchdownloads

import androidx.viewbinding.ViewBindings
import app.util.AdPagerHelper
import common.LazyValue
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.download.DownloadViewModel
import app.adapter.MultiViewTypeAdapter
import app.batchdownload.CompletionCallback
import providers.ActivityViewModelProducer
import androidx.lifecycle.lifecycleScope
import app.download.InstagramViewModel
import app.media.MediaUrl
import com.solrinia.instagramdownloader.model.storydata.StoryResponseItem
import java.util.UUID
import kotlinx.coroutines.launch

class BatchDownloadsStoriesFragment : Fragment() {
   /**
    * Created in onViewCreated. downloadStories reads its clickListener as the set of picks and
    * clears it after downloading.
    */
   var adapter: MultiViewTypeAdapter? = null
   /**
    * Held from onAttach to onDetach and used as the ViewModelProvider owner, so the view models
    * are the activity's and outlive this fragment.
    */
   var hostActivity: FragmentActivity? = null
   /**
    * target holds the download button and extra holds the story RecyclerView; both are set only
    * when onCreateView succeeds.
    */
   var views: AdPagerHelper? = null

   init {
      // The shared view model lazy is created but never stored or read.
      LazyValue(DownloadViewModel::class, ActivityViewModelProducer(this, 0), ActivityViewModelProducer(this, 2), ActivityViewModelProducer(this, 1));
   }

   public override fun onAttach(context: Context) {
      super.onAttach(context);
      this.hostActivity = context as FragmentActivity;
   }

   public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      // With attachToRoot false the view is returned unattached, and the fragment adds it to
      // container itself.
      val view: View = inflater.inflate(2131558491, container, false);
      // Every required child view must be present, otherwise the missing id is reported.
      var id = 2131361986;
      // Only the button and the first RecyclerView are kept; the other lookups just confirm that
      // the views exist.
      val button = ViewBindings.findChildViewById<View>(view, 2131361986) as MaterialButton?;
      if (button != null) {
         // id moves forward before each lookup, so when a check fails it still names the view that
         // was not found.
         id = 2131362134;
         if (ViewBindings.findChildViewById<View>(view, 2131362134) as ImageView? != null) {
            id = 2131362136;
            if (ViewBindings.findChildViewById<View>(view, 2131362136) as Group? != null) {
               id = 2131362321;
               if (ViewBindings.findChildViewById<View>(view, 2131362321) as LinearLayout? != null) {
                  id = 2131362708;
                  // This list gets the grid and adapter; the second RecyclerView is only checked
                  // for presence.
                  val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362708) as RecyclerView?;
                  if (recyclerView != null) {
                     id = 2131362714;
                     if (ViewBindings.findChildViewById<View>(view, 2131362714) as RecyclerView? != null) {
                        id = 2131362833;
                        if (ViewBindings.findChildViewById<View>(view, 2131362833) as TextView? != null) {
                           id = 2131362892;
                           if (ViewBindings.findChildViewById<View>(view, 2131362892) as TextView? != null) {
                              // The root must itself be a ConstraintLayout, or this cast throws
                              // ClassCastException.
                              val layout: ConstraintLayout = view as ConstraintLayout;
                              val helper = AdPagerHelper();
                              helper.target = button;
                              helper.extra = recyclerView;
                              this.views = helper;
                              return layout;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // For example, if the image view is missing, id was last set to that view's value, so the
      // message shows that view's resource name.
      throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
   }

   public override fun onDetach() {
      super.onDetach();
      // With this null, a later onViewCreated or downloadStories call returns without touching
      // view models.
      this.hostActivity = null;
   }

   public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState);
      if (this.hostActivity != null) {
         val helper: AdPagerHelper? = this.views;
         if (helper != null) {
            this.adapter = MultiViewTypeAdapter(this, CompletionCallback(3));
            // Three stories per row.
            val manager: GridLayoutManager = GridLayoutManager(this.getContext(), 3);
            val recyclerView: RecyclerView = helper.extra as RecyclerView;
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(this.adapter);
            // The chosen profile's stories, as the view model has them.
            val stories = androidx.lifecycle.ViewModelProvider(this.hostActivity!!).get(DownloadViewModel::class.java).stories;
            // The collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed. Each emission replaces the whole list and redraws every row.
            viewLifecycleOwner.lifecycleScope.launch { stories.collect { this@BatchDownloadsStoriesFragment.adapter?.items = it; this@BatchDownloadsStoriesFragment.adapter?.notifyDataSetChanged() } };
            (helper.target as View).setOnClickListener { downloadStories(); };
         }
      }
   }

   /** Saves the picked stories as one post of the chosen profile and downloads each under its number in the picks; the picks are then cleared. */
   fun downloadStories() {
      val activity = this.hostActivity ?: return;
      // Elements that are not StoryResponseItem are dropped. If clickListener is not a MutableSet
      // the list is empty, and the next check returns.
      val picked = (this.adapter?.clickListener as? MutableSet<*>)?.filterIsInstance<StoryResponseItem>().orEmpty();
      val profile = androidx.lifecycle.ViewModelProvider(activity).get(DownloadViewModel::class.java).settings;
      // Nothing is saved or downloaded without at least one pick and a chosen profile.
      if (picked.isEmpty() || profile == null) return;
      // One shared post id ties every pick together, while each MediaUrl gets its own random id.
      val postId = UUID.randomUUID().toString();
      val urls = picked.map { MediaUrl(UUID.randomUUID().toString(), postId, it.download_url) };
      // urls.size > 1 passes true only for two or more picks, and the first pick's image is passed
      // once for the whole post.
      androidx.lifecycle.ViewModelProvider(activity).get(InstagramViewModel::class.java).saveUserPost(profile.profileId, profile.profileName, postId, profile.profilePic.orEmpty(), urls.size > 1, "https://www.instagram.com/stories/" + profile.profileName + "/", urls, picked[0].image);
      // Names count from 1, not from the index. With three picks they are profileName_story_1,
      // _story_2 and _story_3, all under the same postId.
      picked.forEachIndexed { index, story ->
         androidx.lifecycle.ViewModelProvider(activity).get(DownloadViewModel::class.java).startDownload(profile.profileName + "_story_" + (index + 1), activity, story.download_url, profile.profileId, postId, profile.profileName, profile.profilePic.orEmpty(), "", story.image);
      }
      (this.adapter?.clickListener as? MutableSet<*>)?.clear();
      // Every row is redrawn after the picks are cleared, and then the button is disabled and its
      // text reset.
      this.adapter?.notifyDataSetChanged();
      (this.views?.target as? TextView)?.isEnabled = false;
      (this.views?.target as? TextView)?.text = getString(com.solrinia.instagramdownloader.R.string.select_a_story);
   }
}
