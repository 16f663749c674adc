/*
 * Shows the fixed update layout in a bottom sheet styled with the app's bottom-sheet theme; this
 * class attaches no bindings or listeners.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import dialogs.ThemedBottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R

class UpdateBottomSheetFragment: BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because inflate with true returns the container rather than the
        // new view.
        return inflater.inflate(
            R.layout.update,
            container,
            false
        )
    }

}
