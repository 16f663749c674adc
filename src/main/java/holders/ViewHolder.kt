/*
 * One class with two roles, chosen by the constructor: a view binding holding a root and a close
 * button, or a wrapper over a SavedStateHandleHolder whose extras can be read and set. Each role
 * leaves the other role's fields null. So getRoot throws on the holder form, and on the binding
 * form extras only remembers the last value set.
 */
package holders

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * Two classes R8 merged under one name:
 * - the binding of the link-not-supported dialog (root, btnClose);
 * - a view of Hilt's SavedStateHandleHolder of an activity, whose extras are null until set
 *   (setting null clears the holder).
 */
class ViewHolder private constructor(
    private val rootView: View?,
    @JvmField val btnClose: ImageView?,
    private val stateHolder: SavedStateHandleHolder?
) : ViewBinding {

    constructor(root: ConstraintLayout, btnClose: ImageView) : this(root, btnClose, null)

    constructor(stateHolder: SavedStateHandleHolder) : this(null, null, stateHolder)

    override fun getRoot(): View = checkNotNull(rootView) { "Not a view binding" }

    private var lastExtras: CreationExtras? = null

    /** The creation extras of the saved-state holder; null while it has none. */
    var extras: CreationExtras?
        get() {
            val holder = stateHolder ?: return lastExtras
            // With a holder, an invalid one reads as null, and a valid one with nothing set reads
            // as CreationExtras.Empty rather than null.
            return if (holder.isInvalid) null else (lastExtras ?: CreationExtras.Empty)
        }
        set(value) {
            lastExtras = value
            val holder = stateHolder ?: return
            if (value == null) {
                holder.clear()
            } else {
                holder.setExtras(value)
            }
        }
}
