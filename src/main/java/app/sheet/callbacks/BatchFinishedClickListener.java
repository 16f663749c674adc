/*
 * Click listener whose action code picks one of three behaviours on a batch-finished sheet: pro,
 * watch-ad, or dismiss.
 */
package app.sheet.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadFinishedBottomSheetFragment;

public final class BatchFinishedClickListener implements View.OnClickListener {
   public final int action;
   public final BatchDownloadFinishedBottomSheetFragment sheet;

   public BatchFinishedClickListener(BatchDownloadFinishedBottomSheetFragment sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   public void onClick(View view) {
      switch (action) {
         case 0:

            BatchDownloadFinishedBottomSheetFragment sheet = this.sheet;
            // The activity is looked up at click time; when the fragment has none, as when
            // detached, nothing runs and the sheet stays open.
            FragmentActivity activity = sheet.getActivity();
            if (activity != null) {
               sheet.runProOrShowNoInternet(activity);
            }
            return;
         case 1:

            BatchDownloadFinishedBottomSheetFragment sheet1 = this.sheet;
            FragmentActivity activity1 = sheet1.getActivity();
            if (activity1 != null) {
               sheet1.runWatchAdOrShowNoInternet(activity1);
            }
            return;
         // Any action other than 0 or 1 only dismisses the sheet.
         default:

            this.sheet.dismiss();
      }
   }
}
