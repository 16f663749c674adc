/*
 * Inflates the layout without attaching it (attachToRoot false), so the list adapter adds the root
 * itself; no child views are bound here.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrinia.instagramdownloader.R

/** Binding of the native ad row of a list (layout row_native, a NativeAdView root). */
class RowNativeBinding private constructor(@JvmField val root: View) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RowNativeBinding =
            RowNativeBinding(inflater.inflate(R.layout.row_native, parent, false))
    }
}
