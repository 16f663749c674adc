/*
 * Shows a congratulations bottom sheet with done and share buttons, tagged 0 and 1 on their
 * CongratulationsClickListeners. It takes no constructor callbacks and does not dismiss itself
 * when restored, and show() commits with state loss allowed.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.factory.DispatchingFunction
import app.sheet.callbacks.CongratulationsClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.FragmentCongratulationsBinding
import dialogs.ThemedBottomSheetDialog

class CongratulationsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Created on first access in onCreateView by casting the result of DispatchingFunction with
     * selector 22; later accesses reuse it.
     */
    private val binding: FragmentCongratulationsBinding by lazy { DispatchingFunction(this, 22).invoke() as FragmentCongratulationsBinding }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.doneButton.setOnClickListener(CongratulationsClickListener(this@CongratulationsBottomSheetFragment, 0))
        binding.shareButton.setOnClickListener(CongratulationsClickListener(this@CongratulationsBottomSheetFragment, 1))
    }

    /**
     * Adds the sheet with a state-loss-allowing commit instead of the base show(). The tag is
     * passed through unchanged and may be null.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        // With state loss allowed, calling show after the manager has saved its state does not
        // throw, but the sheet may be missing after a later restore.
        val transaction = fragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }
}
