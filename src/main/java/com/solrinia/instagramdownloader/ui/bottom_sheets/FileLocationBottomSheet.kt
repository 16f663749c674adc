/*
 * Shows a path in a bottom sheet. The path travels in the fragment arguments. onCreateView
 * inflates the layout and checks that each required child view exists. It then builds a
 * FileLocationBinding from those views, writes the path into one text view and attaches
 * FileLocationClickListener instances to the open and close buttons. The dialog comes from
 * onCreateDialog with the app's bottom-sheet style. The path getter reads the arguments on every
 * access, so it yields an empty string for a sheet that never received one.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import androidx.viewbinding.ViewBindings
import app.sheet.callbacks.FileLocationClickListener
import app.util.FileLocationBinding
import dialogs.ThemedBottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R

/**
 * Sheet that shows the given path. The path is kept in the fragment arguments, so a sheet the
 * system recreates shows it again.
 */
class FileLocationBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Puts the path in a new arguments bundle. The no-argument primary constructor remains, and a
     * sheet the framework recreates through it gets this bundle back, key included.
     */
    constructor(path: String) : this() {
        arguments = Bundle().apply { putString("path", path) }
    }

    /**
     * Not cached. It falls back to an empty string when arguments are null or lack the "path" key.
     */
    val path: String get() = arguments?.getString("path").orEmpty()
    /**
     * Assigned only after every required view is found. It stays null if onCreateView throws.
     */
    var binding: FileLocationBinding? = null

    /**
     * Replaces the default dialog with ThemedBottomSheetDialog using the app's bottom-sheet style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558499, container, false)

        // Id of the view looked up last, reported when it is missing
        var id = 2131361978
        // Lookups are nested, so the first null stops the chain and leaves id pointing at that
        // view. Each cast is nullable, so a found view of another class throws ClassCastException
        // instead of reaching the null check.
        val openButton = ViewBindings.findChildViewById<View>(view, 2131361978) as TextView?
        if (openButton != null) {
            id = 2131362265
            // This image view and the first text view checked below are only required to be
            // present; they are not stored in the binding.
            if ((ViewBindings.findChildViewById<View>(view, 2131362265) as ImageView?) != null) {
                id = 2131362286
                val closeButton = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
                if (closeButton != null) {
                    id = 2131362841
                    if ((ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?) != null) {
                        id = 2131362842
                        val extra = ViewBindings.findChildViewById<View>(view, 2131362842) as TextView?
                        if (extra != null) {
                            id = 2131362950
                            val divider = ViewBindings.findChildViewById<View>(view, 2131362950)
                            if (divider != null) {
                                val layout = view as ConstraintLayout
                                val locationBinding = FileLocationBinding()
                                locationBinding.root = layout
                                locationBinding.openButton = openButton
                                locationBinding.closeButton = closeButton
                                locationBinding.divider = divider
                                binding = locationBinding

                                // The second text view checked receives the path, which is an
                                // empty string when no path was stored.
                                extra.text = path

                                (binding?.openButton as TextView?)?.setOnClickListener(
                                    FileLocationClickListener(this, 0)
                                )

                                (binding?.closeButton as ImageView?)?.setOnClickListener(
                                    FileLocationClickListener(this, 1)
                                )

                                // Returns the inflated root, which is the same object held as the
                                // binding's root.
                                return binding?.root as ConstraintLayout?
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
