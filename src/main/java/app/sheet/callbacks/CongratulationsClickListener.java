/*
 * Click listener that dismisses a congratulations sheet whatever action code it was built with,
 * since both switch branches call dismiss and the clicked view is not read.
 */
package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.CongratulationsBottomSheetFragment;

public final class CongratulationsClickListener implements View.OnClickListener {
   public final CongratulationsBottomSheetFragment sheet;
   public final int action;

   public CongratulationsClickListener(CongratulationsBottomSheetFragment sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   public void onClick(View view) {
      switch (action) {
         case 0:

            sheet.dismiss();
            return;
         default:

            sheet.dismiss();
      }
   }
}
