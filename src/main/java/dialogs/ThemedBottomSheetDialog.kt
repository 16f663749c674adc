/*
 * A bottom sheet dialog whose sheet behaviour is adjusted after the base onStart has set it up.
 */
package dialogs

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The app's bottom sheet dialog in a given theme; it opens fully expanded. */
open class ThemedBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    override fun onStart() {
        super.onStart()
        // This runs on every start, so a sheet shown again after being dragged also opens
        // expanded.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
