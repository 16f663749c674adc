/*
 * A dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package app.download

import android.content.DialogInterface

/** A dialog button that only closes its dialog. */
class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
