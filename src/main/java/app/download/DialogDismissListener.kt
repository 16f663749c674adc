/*
 * A close-icon click handler for its dialog; the isShowing check makes repeated taps harmless.
 */
package app.download

import android.app.Dialog
import android.view.View

/** A dialog's close icon (kinds 2 and 3: home's and the overlay permission dialogs): dismisses it. */
class DialogDismissListener(
    @JvmField val dialog: Dialog,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
