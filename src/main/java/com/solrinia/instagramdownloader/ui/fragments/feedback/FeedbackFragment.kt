/*
 * Collects feedback through a horizontal list of five options, a chip group and a text field. The
 * submit button is enabled only when three flags are all true. onViewCreated fills the list and
 * then attaches listeners that each receive this fragment. updateSubmitButton turns the three
 * flags into the button's enabled state. The binding is lazy and lives as long as the fragment, so
 * every onCreateView returns the same root view.
 */
package com.solrinia.instagramdownloader.ui.fragments.feedback

import com.solrinia.instagramdownloader.databinding.FragmentFeedbackBinding
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrinia.instagramdownloader.model.feedback.FeedbackModel
import app.adapter.ListItemAdapter
import callbacks.FeedbackChipListener
import feedbackactions.ClickCallback
import feedbackactions.FeedbackCallback
import feedbackactions.FeedbackTextWatcher

class FeedbackFragment : Fragment() {
   var adapter: ListItemAdapter? = null
   /**
    * All three flags start false; updateSubmitButton reads them together.
    */
   var isChipSelected: Boolean = false
   var isItemSelected: Boolean = false
   var isTextEntered: Boolean = false
   /**
    * Created on the first getBinding call and never replaced afterwards.
    */
   val bindingLazy = lazy(FeedbackCallback(this, 1))
   // One watcher for the reused text field, so a recreated view does not add a second one.
   val textWatcher: FeedbackTextWatcher = FeedbackTextWatcher(this, 0)

   // Submitting is allowed only when all three inputs are filled in.
   fun updateSubmitButton() {
      // Calling this before onCreateView still works, because getBinding creates the binding on
      // the spot.
      val binding: FragmentFeedbackBinding = this.getBinding();
      var enabled: Boolean;
      if (this.isChipSelected && this.isItemSelected && this.isTextEntered) {
         enabled = true;
      } else {
         enabled = false;
      }

      binding.btnSubmit.setEnabled(enabled);
   }

   fun getBinding(): FragmentFeedbackBinding {
      return this.bindingLazy.value as FragmentFeedbackBinding;
   }

   public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      return this.getBinding().root;
   }

   public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      val currentActivity: Context? = this.getActivity();
      if (currentActivity != null) {
         // A horizontal list; false keeps it in normal order.
         this.getBinding().recyclerView.setLayoutManager(LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));
         // The list's item callback is the same FeedbackCallback class as the binding lazy, with 0
         // in place of 1.
         this.adapter = ListItemAdapter(FeedbackCallback(this, 0));
         this.getBinding().recyclerView.setAdapter(this.adapter);
         val listAdapter: ListItemAdapter? = this.adapter;
         if (listAdapter != null) {
            // Each model pairs a string resource with a drawable resource, and the new list
            // replaces any earlier items.
            listAdapter.items = listOf(
               FeedbackModel(currentActivity.getString(2132017191), 2131230882),
               FeedbackModel(currentActivity.getString(2132017738), 2131231595),
               FeedbackModel(currentActivity.getString(2132017685), 2131231540),
               FeedbackModel(currentActivity.getString(2132017404), 2131231177),
               FeedbackModel(currentActivity.getString(2132017809), 2131231675)
            );
            // Every row is redrawn once the list is in place.
            listAdapter.notifyDataSetChanged();
         }
      }

      // These listeners are set even when there is no activity, because they sit outside the null
      // check.
      val binding: FragmentFeedbackBinding = this.getBinding();
      binding.btnBack.setOnClickListener(ClickCallback(this, 0));
      binding.chipGroup.setOnCheckedChangeListener(FeedbackChipListener(this, 19));
      val etFeedback: TextView = binding.etFeedback;
      // Removing a watcher that was never added does nothing, so this is harmless on the first
      // run.
      etFeedback.removeTextChangedListener(this.textWatcher);
      etFeedback.addTextChangedListener(this.textWatcher);
      // The back and submit buttons share ClickCallback and differ only in its number.
      binding.btnSubmit.setOnClickListener(ClickCallback(this, 1));
   }
}
