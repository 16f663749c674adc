/*
 * Zero-argument Kotlin function that runs one of two actions on a batch-finished sheet, using an
 * activity captured when the callback is built.
 */
package app.sheet.callbacks;

import androidx.fragment.app.FragmentActivity;

import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadFinishedBottomSheetFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BatchFinishedActionCallback implements Function0 {
   public final BatchDownloadFinishedBottomSheetFragment sheet;
   public final FragmentActivity activity;
   public final int action;

   public BatchFinishedActionCallback(BatchDownloadFinishedBottomSheetFragment sheet, FragmentActivity activity, int action) {
      this.action = action;
      this.sheet = sheet;
      this.activity = activity;
   }

   public Object invoke() {
      // Action 0 takes the pro path and every other value the watch-ad path; both return
      // Unit.INSTANCE, Kotlin's no-value result.
      switch (action) {
         case 0:

            sheet.runProOrShowNoInternet(activity);
            return Unit.INSTANCE;
         default:

            sheet.runWatchAdOrShowNoInternet(activity);
            return Unit.INSTANCE;
      }
   }
}
