/*
 * Click listener that dismisses a file-location sheet for every action code, since both switch
 * branches call dismiss and the clicked view is not read.
 */
package app.sheet.callbacks;

import android.view.View;

import com.solrinia.instagramdownloader.ui.bottom_sheets.FileLocationBottomSheet;

public final class FileLocationClickListener implements View.OnClickListener {
   public final FileLocationBottomSheet sheet;
   public final int action;

   public FileLocationClickListener(FileLocationBottomSheet sheet, int action) {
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
