/*
 * Click listener for a delete-confirmation sheet: action 0 fires the delete callback, any other
 * value fires the cancel callback, and the sheet is dismissed after either.
 */
package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.DeleteItemsBottomSheet;

public final class DeleteItemsClickListener implements View.OnClickListener {
   public final DeleteItemsBottomSheet sheet;
   public final int action;

   public DeleteItemsClickListener(DeleteItemsBottomSheet sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   public void onClick(View view) {
      switch (action) {
         case 0:

            // Callbacks fire before dismiss; an exception from one leaves the sheet open.
            this.sheet.onDeleteClicked.invoke();
            this.sheet.dismiss();
            return;
         case 1:

            this.sheet.onCancelClicked.invoke();
            this.sheet.dismiss();
            return;
         default:

            this.sheet.onCancelClicked.invoke();
            this.sheet.dismiss();
      }
   }
}
