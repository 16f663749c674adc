package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.DeleteItemsBottomSheet;

/**
 * action 0 invokes onDeleteClicked; 1 and every other value invoke onCancelClicked. The sheet is
 * dismissed after the callback, never before it.
 */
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

            DeleteItemsBottomSheet sheet = this.sheet;
            sheet.onDeleteClicked.invoke();
            sheet.dismiss();
            return;
         case 1:

            DeleteItemsBottomSheet sheet1 = this.sheet;
            sheet1.onCancellicked.invoke();
            sheet1.dismiss();
            return;
         default:

            DeleteItemsBottomSheet sheet2 = this.sheet;
            sheet2.onCancellicked.invoke();
            sheet2.dismiss();
      }
   }
}
