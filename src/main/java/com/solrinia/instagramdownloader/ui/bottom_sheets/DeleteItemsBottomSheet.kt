/*
 * Shows a bottom sheet that asks the user to confirm deleting items, with delete, cancel and close
 * controls tagged 0, 1 and 2 on their DeleteItemsClickListeners. onCreateView inflates the layout
 * and verifies that seven views exist, then builds the binding from six of them plus the root. It
 * then replaces the title, subtitle and delete-button text unless defaultMessage is set, and wires
 * the listeners before returning the root. Because the two lambdas are held only by the
 * constructor, a sheet restored from saved state dismisses itself.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.sheet.callbacks.DeleteItemsClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.FragmentDeleteItemsBinding
import dialogs.ThemedBottomSheetDialog

/**
 * When defaultMessage is true, the layout's own texts are kept; deleteMode and deleteForEveryone
 * matter only when it is false.
 */
class DeleteItemsBottomSheet(
    val defaultMessage: Boolean = false,
    val deleteForEveryone: Boolean = false,
    val deleteMode: Int = 0,
    @JvmField val onDeleteClicked: () -> Unit = {},
    @JvmField val onCancelClicked: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Assigned once every lookup succeeds; later reads go through safe calls.
    private var binding: FragmentDeleteItemsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not kept when the system recreates the sheet, so a recreated sheet closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558495, container, false)
        // Bind the required views; the id of the first one missing is reported
        var missingId = 2131361978
        // missingId is updated before each lookup so the final exception names the first view not
        // found; e.g. a missing cancel button leaves it at 2131361982.
        val deleteButton = ViewBindings.findChildViewById<View>(view, 2131361978) as TextView?
        if (deleteButton != null) {
            missingId = 2131361982
            val cancelButton = ViewBindings.findChildViewById<View>(view, 2131361982) as TextView?
            if (cancelButton != null) {
                missingId = 2131362265
                // This ImageView must exist but is not passed to the binding.
                if ((ViewBindings.findChildViewById<View>(view, 2131362265) as ImageView?) != null) {
                    missingId = 2131362286
                    val closeButton = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
                    if (closeButton != null) {
                        missingId = 2131362841
                        val messageText = ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?
                        if (messageText != null) {
                            missingId = 2131362842
                            val detailText = ViewBindings.findChildViewById<View>(view, 2131362842) as TextView?
                            if (detailText != null) {
                                missingId = 2131362950
                                val dragHandle = ViewBindings.findChildViewById<View>(view, 2131362950)
                                if (dragHandle != null) {
                                    binding = FragmentDeleteItemsBinding(
                                        view as ConstraintLayout,
                                        deleteButton,
                                        cancelButton,
                                        closeButton,
                                        messageText,
                                        detailText,
                                        dragHandle
                                    )

                                    // Subtitle choice: mode 0 gives delete_items_help_subtitle_2
                                    // with deleteForEveryone and delete_items_help_subtitle
                                    // without it, mode 1 always gives subtitle_2, and any other
                                    // mode, e.g. 2 or -1, gives the plain subtitle. The title and
                                    // delete-button text are the same for every mode.
                                    if (!defaultMessage) {
                                        binding?.detailText?.text = when (deleteMode) {
                                            0 -> {
                                                if (deleteForEveryone) getString(R.string.delete_items_help_subtitle_2)
                                                else getString(R.string.delete_items_help_subtitle)
                                            }
                                            1 -> getString(R.string.delete_items_help_subtitle_2)
                                            else -> getString(R.string.delete_items_help_subtitle)
                                        }

                                        binding?.deleteButton?.text = getString(R.string.delete_items_help_delete_btn)
                                        binding?.messageText?.text = getString(R.string.items_delete_title)
                                    }

                                    // Unlike the other sheets, this one attaches its listeners
                                    // inside onCreateView, tagged 0 for delete, 1 for cancel and 2
                                    // for close.
                                    binding?.deleteButton?.setOnClickListener(DeleteItemsClickListener(this@DeleteItemsBottomSheet, 0))
                                    binding?.cancelButton?.setOnClickListener(DeleteItemsClickListener(this@DeleteItemsBottomSheet, 1))
                                    binding?.closeButton?.setOnClickListener(DeleteItemsClickListener(this@DeleteItemsBottomSheet, 2))

                                    return binding?.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName converts the recorded id into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
