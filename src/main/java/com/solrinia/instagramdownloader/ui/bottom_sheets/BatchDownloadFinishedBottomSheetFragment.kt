/*
 * Shows a bottom sheet after a batch download that offers pro, watch-ad and close buttons, and
 * runs the caller's lambda for the option the user picks. onCreateView inflates the layout, checks
 * that seven views exist and keeps four of them in a mutable binding, and onViewCreated gives the
 * three buttons BatchFinishedClickListeners tagged 0, 1 and 2. The two FragmentActivity extensions
 * check for a usable network first. With one, they run onProClicked or onWatchAdClicked and
 * dismiss the sheet; without one, they open a NoInternetDialog whose retry goes through
 * BatchFinishedActionCallback with the same index.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.sheet.callbacks.BatchFinishedActionCallback
import app.sheet.callbacks.BatchFinishedClickListener
import app.util.BatchDownloadFinishedBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog
import dialogs.ThemedBottomSheetDialog

/**
 * Both callbacks default to no-ops, so a sheet built without arguments still shows its buttons,
 * and the online paths then only dismiss it.
 */
class BatchDownloadFinishedBottomSheetFragment(
    val onProClicked: () -> Unit = {},
    val onWatchAdClicked: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Stays null until onCreateView has found every required view; onViewCreated reads it through
    // safe calls, so a null binding leaves the buttons without listeners instead of crashing.
    private var binding: BatchDownloadFinishedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not kept when the system recreates the sheet, so a recreated sheet closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558487, container, false)
        // Bind the required views; the id of the first one missing is reported
        var missingId = 2131361990
        // missingId is set to the id about to be searched before each lookup, so when the chain
        // stops it already holds the failing id; e.g. if the pro button is found but the watch-ad
        // button is not, missingId is 2131362016 when control reaches the throw.
        val proButton = ViewBindings.findChildViewById<View>(view, 2131361990) as MaterialButton?
        if (proButton != null) {
            missingId = 2131362016
            val watchAdButton = ViewBindings.findChildViewById<View>(view, 2131362016) as MaterialButton?
            if (watchAdButton != null) {
                missingId = 2131362265
                // This ImageView and the two TextViews below are only checked for presence; they
                // are not stored in the binding.
                if ((ViewBindings.findChildViewById<View>(view, 2131362265) as ImageView?) != null) {
                    missingId = 2131362286
                    val closeButton = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
                    if (closeButton != null) {
                        missingId = 2131362841
                        if ((ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?) != null) {
                            missingId = 2131362842
                            if ((ViewBindings.findChildViewById<View>(view, 2131362842) as TextView?) != null) {
                                missingId = 2131362950
                                val dragHandle = ViewBindings.findChildViewById<View>(view, 2131362950)
                                if (dragHandle != null) {
                                    // The inflated root is cast to ConstraintLayout, so a layout
                                    // with another root type fails here with a ClassCastException
                                    // rather than the missing-view exception.
                                    val root = view as ConstraintLayout
                                    val newBinding = BatchDownloadFinishedBinding()
                                    newBinding.proButton = proButton
                                    newBinding.watchAdButton = watchAdButton
                                    newBinding.closeButton = closeButton
                                    newBinding.dragHandle = dragHandle
                                    binding = newBinding
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the recorded id into
        // a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The integer tells the shared listener class which button was pressed: 0 for pro, 1 for
        // watch-ad, 2 for close.
        binding?.proButton?.setOnClickListener(BatchFinishedClickListener(this@BatchDownloadFinishedBottomSheetFragment, 0))
        binding?.watchAdButton?.setOnClickListener(BatchFinishedClickListener(this@BatchDownloadFinishedBottomSheetFragment, 1))
        binding?.closeButton?.setOnClickListener(BatchFinishedClickListener(this@BatchDownloadFinishedBottomSheetFragment, 2))
    }

    // The activity receiver supplies getSystemService; the network counts as usable only if there
    // is an active network, its capabilities are known and it uses Wi-Fi, cellular or Ethernet
    // transport.
    fun FragmentActivity.runProOrShowNoInternet() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        // With no active network, capabilities is null, the run block is skipped and null == true
        // gives false, so the offline branch runs.
        val hasInternet = capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } == true

        if (hasInternet) {
            // The callback runs before dismiss, while the sheet is still attached.
            onProClicked()
            dismiss()
        } else {
            val dialog = NoInternetDialog()
            // Retry is handed to BatchFinishedActionCallback with this sheet, the activity and
            // index 0, the same index the pro button's listener uses.
            dialog.onRetry =
                { BatchFinishedActionCallback(this@BatchDownloadFinishedBottomSheetFragment, this, 0).invoke() }
            dialog.message = ""
            dialog.show(parentFragmentManager, "")
        }
    }

    // Same check and flow as runProOrShowNoInternet, but it runs onWatchAdClicked and passes index
    // 1 to the retry callback.
    fun FragmentActivity.runWatchAdOrShowNoInternet() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        val hasInternet = capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } == true

        if (hasInternet) {
            onWatchAdClicked()
            dismiss()
        } else {
            val dialog = NoInternetDialog()
            dialog.onRetry =
                { BatchFinishedActionCallback(this@BatchDownloadFinishedBottomSheetFragment, this, 1).invoke() }
            dialog.message = ""
            dialog.show(parentFragmentManager, "")
        }
    }
}
