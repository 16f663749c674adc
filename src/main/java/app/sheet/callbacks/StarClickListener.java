/*
 * Each star view gets its own instance holding its index. A click hands that index and the options
 * list to the sheet's setRating.
 */
package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.RateusBottomSheetFragment;

import java.util.List;

/**
 * action is passed on as the rating index. Values 0 to 3 map to themselves, and any other value,
 * including negatives, becomes 4.
 */
public final class StarClickListener implements View.OnClickListener {
   public final RateusBottomSheetFragment sheet;
   /**
    * Passed on unchanged to setRating on every click; this class never reads it.
    */
   public final List options;
   public final int action;

   public StarClickListener(RateusBottomSheetFragment sheet, List options, int action) {
      this.action = action;
      this.sheet = sheet;
      this.options = options;
   }

   public void onClick(View view) {
      // For example, action 2 calls setRating(2, options) and action 9 calls setRating(4,
      // options).
      switch (action) {
         case 0:

            sheet.setRating(0, options);
            return;
         case 1:

            sheet.setRating(1, options);
            return;
         case 2:

            sheet.setRating(2, options);
            return;
         case 3:

            sheet.setRating(3, options);
            return;
         default:

            sheet.setRating(4, options);
      }
   }
}
