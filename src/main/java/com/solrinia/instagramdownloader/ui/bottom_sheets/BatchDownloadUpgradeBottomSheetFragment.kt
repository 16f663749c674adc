/*
 * Shows a bottom sheet that states how many more files can be downloaded and offers pro, watch-ad
 * and close buttons. A lazily built binding supplies the view, and onViewCreated fills in the
 * count and wires each button to a BatchUpgradeClickListener tagged with an index.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.factory.DispatchingFunction
import app.sheet.callbacks.BatchUpgradeClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.FragmentBatchDownloadUpgradeBinding
import dialogs.ThemedBottomSheetDialog

class BatchDownloadUpgradeBottomSheetFragment(
    val remainingCount: Int = 0,
    @JvmField val onProClicked: () -> Any? = {},
    @JvmField val onWatchAdClicked: () -> Any? = {}
) : BottomSheetDialogFragment() {

    // Built once per fragment instance on first access, which happens in onCreateView, by casting
    // the result of DispatchingFunction with selector 21.
    private val binding: FragmentBatchDownloadUpgradeBinding by lazy { DispatchingFunction(this, 21).invoke() as FragmentBatchDownloadUpgradeBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not kept when the system recreates the sheet, so a recreated sheet closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // remainingCount is the format argument, so with the default the string receives 0.
        binding.remainingText.text = getString(R.string.you_can_download_s_more_files, remainingCount)
        // The indices here are 1 for pro, 2 for watch-ad and 0 for close, which is a different
        // order from the batch-finished sheet.
        binding.proButton.setOnClickListener(BatchUpgradeClickListener(this@BatchDownloadUpgradeBottomSheetFragment, 1))
        binding.watchAdButton.setOnClickListener(BatchUpgradeClickListener(this@BatchDownloadUpgradeBottomSheetFragment, 2))
        binding.closeButton.setOnClickListener(BatchUpgradeClickListener(this@BatchDownloadUpgradeBottomSheetFragment, 0))
    }
}
