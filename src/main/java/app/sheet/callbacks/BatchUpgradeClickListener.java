/*
 * Click listener for an upgrade sheet: action 0 only dismisses, 1 runs the sheet's pro callback,
 * and any other value runs its watch-ad callback.
 */
package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadUpgradeBottomSheetFragment;

public final class BatchUpgradeClickListener implements View.OnClickListener {
   public final BatchDownloadUpgradeBottomSheetFragment sheet;
   public final int action;

   public BatchUpgradeClickListener(BatchDownloadUpgradeBottomSheetFragment sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   public void onClick(View view) {
      switch (action) {
         case 0:

            sheet.dismiss();
            return;
         case 1:

            BatchDownloadUpgradeBottomSheetFragment sheet = this.sheet;
            // The callback runs before dismiss, so if it throws the sheet is not dismissed; the
            // same order holds in the default branch.
            sheet.onProClicked.invoke();
            sheet.dismiss();
            return;
         default:

            BatchDownloadUpgradeBottomSheetFragment sheet1 = this.sheet;
            sheet1.onWatchAdClicked.invoke();
            sheet1.dismiss();
      }
   }
}
