/*
 * Updates the how-to-download screen when the pager page changes. The step label shows the 1-based
 * page number. In autoStart mode, page 1 hides the header and footer, and pages 0 and 1 hide the
 * next image. Otherwise, page 0 gets its own description and hides the next image, while other
 * pages share another description.
 */
package talvatro;

import com.solrinia.instagramdownloader.databinding.HowToDownloadBinding;

import android.view.View;

import app.settings.PageChangeCallback;

import com.solrinia.instagramdownloader.ui.fragments.how_to_download.TalvaTroFragment;

public final class TalvaTroPageCallback extends PageChangeCallback {
   public final HowToDownloadBinding binding;
   public final TalvaTroFragment fragment;

   public TalvaTroPageCallback(HowToDownloadBinding binding, TalvaTroFragment fragment) {
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public final void onPageSelected(int position) {
      // Position is zero-based, so page 0 is formatted as step 1.
      this.binding.stepText.setText(this.fragment.getString(2132017588, new Object[]{position + 1}));

      if (this.fragment.autoStart){
         this.binding.headerView.setVisibility(position == 1 ? View.GONE:View.VISIBLE);
         this.binding.footerView.setVisibility(position == 1 ? View.GONE:View.VISIBLE);
         this.binding.nextImage.setVisibility(position <= 1 ? View.GONE:View.VISIBLE);
         // Returning here leaves the description text untouched in autoStart mode.
         return;
      }
      if (position == 0){
         this.binding.descriptionText.setText(this.fragment.getString(2132017656));

      }else{
         this.binding.descriptionText.setText(this.fragment.getString(2132017402));
      }

      // Outside autoStart, only the first page hides the next image.
      this.binding.nextImage.setVisibility(position <= 0 ? View.GONE:View.VISIBLE);
   }
}
