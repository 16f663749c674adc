package app.permissions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrinia.instagramdownloader.R

/** Binding of the native ad row of a list (layout row_native, a NativeAdView root). */
class PermissionCallbackWrapper private constructor(@JvmField val root: View) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PermissionCallbackWrapper =
            PermissionCallbackWrapper(inflater.inflate(R.layout.row_native, parent, false))
    }
}
