/*
 * Gives typed access to a row layout's two image views. inflate builds the view tree, and bind
 * looks up both children by ID, failing if either one is absent.
 */
package com.solrinia.instagramdownloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrinia.instagramdownloader.R

/** View binding of R.layout.remove_root_item (a story row: remove button ivRemove, selection check selectionIcon). */
class RemoveRootItemBinding private constructor(
    private val rootView: View,
    @JvmField val ivRemove: ImageView,
    @JvmField val selectionIcon: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RemoveRootItemBinding {
            // Inflated without attaching and added by hand, so bind always receives the row's own
            // root rather than the parent.
            val root = inflater.inflate(R.layout.remove_root_item, parent, false)
            // With a null parent, attachToParent true does nothing and the row stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): RemoveRootItemBinding {
            // findChildViewById searches only the root's descendants; a missing ID throws
            // NullPointerException naming the resource.
            val ivRemove = ViewBindings.findChildViewById<ImageView>(view, R.id.ivRemove)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ivRemove)}")
            val selectionIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.selectionIcon)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.selectionIcon)}")
            return RemoveRootItemBinding(view, ivRemove, selectionIcon)
        }
    }
}
