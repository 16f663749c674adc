/*
 * Shows a non-cancellable progress dialog for a download. On view creation it loads a native ad
 * only when ads are enabled and a network transport is present, registers click handlers and
 * ShareUtils callbacks, and observes viewModel.mediatorData. startDownload stores the work id and
 * item count, and for a single item calls observeWork, which watches WorkManager work infos by
 * that tag for the view's lifetime. updateStatus, showCompleted and showFailure then switch the
 * same binding between the progress, finished and failed states. onDestroyView removes observers
 * using the stored downloadId, so the id must be recorded before the view goes away.
 */
package com.solrinia.instagramdownloader.ui.dialoges

import app.analytics.AnalyticsLogger
import app.download.ShareUtils
import app.ads.NativeAdLoader
import app.ads.NativeLayoutStyle
import app.batchdownload.CompletionCallback
import app.config.AppConfig
import app.download.DialogClickHandler
import app.download.InstagramViewModel
import app.downloader.ui.ActionHandler
import app.downloader.ui.runDelayedVisibility
import app.downloader.ui.DialogActionHandler
import app.downloader.ui.DialogButtonListener
import app.downloader.ui.DialogueLayoutProvider
import app.downloader.ui.ObserveUiStateAction
import app.downloader.ui.ShowAfterDelay
import app.factory.ItemSelectListener
import app.media.MediaItem
import app.util.AppUtils
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import observers.DownloadWorkObserver
import observers.LambdaObserver

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadingDialogue : DialogFragment() {

    /**
     * Built on first access, from onCreateView or any state method, and then reused for the
     * lifetime of this fragment instance.
     */
    val binding by lazy { DialogueLayoutProvider(this, 1).invoke() as IdentifyLayoutBinding }
    val viewModel: InstagramViewModel by activityViewModels()
    /**
     * Read once in onViewCreated, so callers must set it before the dialog's view is created.
     */
    var isBatchDownload = false
    var onSuccess: (() -> Unit)? = null
    var onFailure: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Each item's share of 100, integer-divided: 3 items give 33 and 1 item gives 100.
     */
    var progressPercent = 0

    /**
     * Doubles as the WorkManager tag used both to observe progress and to remove observers in
     * onDestroyView.
     */
    var downloadId: String? = null
    var progressState: MediaItem? = null
    var currentPost: app.media.Post? = null
    var completedCount = 0
    var itemCount = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let { act ->
            val workManager = WorkManager.getInstance(act)
            downloadId?.let { id ->
                workManager
                    .getWorkInfosByTagLiveData(id)
                    .removeObservers(viewLifecycleOwner)
            }
        }
        dismissAllowingStateLoss()
        Log.i("worker_status", "dialogue on destroyed")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it comes from a button handler or from onDestroyView.
        onDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The dialog cannot be cancelled by back or by an outside touch, so only its own buttons
        // or the code can close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setTitle("parse")
        activity?.let { activity ->
            // The native ad is only loaded when ads are enabled and a network is available
            if (!AppConfig.adsDisabled) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                // With no active network, capabilities stay null and this evaluates to false, so
                // the ad container is hidden rather than left empty.
                val hasConnection = capabilities?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false

                if (hasConnection) {
                    NativeAdLoader(activity).loadAd(
                        binding.nativeContainer,
                        binding.admobNativeContainer,
                        NativeLayoutStyle.NATIVE_7B,
                        getString(2132017589),
                        "download_dialog",
                        "#FB7E6A",
                        DialogueLayoutProvider(this, 0),
                        CompletionCallback(4)
                    )
                } else {
                    AppUtils.hideView(binding.nativeContainer)
                }
            } else {
                AppUtils.hideView(binding.nativeContainer)
            }
            // These ShareUtils fields are shared, so each new dialog view replaces the handlers
            // set by the previous one.
            DialogActionHandler(this, activity, 0).let { dispatchClickListener -> ShareUtils.resetAction = dispatchClickListener }
            ActionHandler(this, activity, 0).let { dispatchClickListener -> ShareUtils.navigateOnSuccess = dispatchClickListener }
            DialogActionHandler(this, activity, 1).let { dispatchClickListener -> ShareUtils.cancelAction = dispatchClickListener }
            binding.downloadBtnConstraint.setOnClickListener(
                DialogClickHandler(
                    this,
                    binding,
                    activity,
                    2
                )
            )
            binding.btnCross.setOnClickListener(DialogButtonListener(this, 0))
            binding.btnLogin.setOnClickListener(DialogButtonListener(this, 1))
        }
        // Observed with the fragment itself as owner, not viewLifecycleOwner, so the observer
        // lives until the fragment is destroyed.
        viewModel.mediatorData.observe(
            this,
            LambdaObserver(ItemSelectListener(this, 16))
        )
        // Single downloads stop here, and only batch mode swaps the texts and shows the download
        // button right away.
        if (!isBatchDownload) return
        binding.apply {
            tvIdentifyLink.text = getString(2132017761)
            tvTip.text = getString(2132017830)
            AppUtils.showView(downloadBtnConstraint)
            this@DownloadingDialogue.lifecycleScope.launch(
                Dispatchers.Main,
                block = { runDelayedVisibility(this@apply) }
            )

        }
    }

    // Function to handle failure case
    fun showFailure(activity: FragmentActivity) {
        Log.i("parse_dialog", "came in failed.")
        AppUtils.showView(binding.ivDownloadsImage)
        AppUtils.hideView(binding.progressBar)
        binding.ivDownloadsImage.setImageResource(2131231150)
        binding.tvIdentifyLink.text = activity.getString(2132017297)
        AppUtils.hideView(binding.downloadBtnConstraint)
        AppUtils.showView(binding.btnLogin)
        AppUtils.showView(binding.btnCross)
    }

    /**
     * totalItems must be positive, because 0 throws ArithmeticException in the division below.
     * Work is observed only when totalItems is 1, so multi-item progress has to reach this dialog
     * by another route.
     */
    fun startDownload(totalItems: Int, downloadId: String) {

        this.downloadId = downloadId
        itemCount = totalItems
        progressPercent = 100 / totalItems
        completedCount = 0
        Log.i("parse_dialog", "total items are  $totalItems --- $totalItems")
        if (totalItems == 1) {
            try {
                activity?.let { act -> observeWork(act, downloadId) }
            } catch (e: Exception) {
                Log.e("parse_dialog", "Error showing progress: ${e.message}")
            }
        }
    }

    /**
     * Logs the batch event only in batch mode, and the completion event every time.
     */
    fun showCompleted(activity: FragmentActivity) {
        if (isBatchDownload) {
            AnalyticsLogger.logEvent("batch_download_complete_dialog")
        }
        AnalyticsLogger.logEvent("downloading_complete")
        binding.apply {
            AppUtils.hideView(progressBar)
            this@DownloadingDialogue.lifecycleScope.launch(Dispatchers.IO) { ObserveUiStateAction(this@DownloadingDialogue, this@apply, activity).run() }

            AppUtils.hideView(btnLogin)

            AppUtils.showView(ivDownloadsImage)
            AppUtils.showView(btnCross)
            // showView first, then INVISIBLE, so the image keeps its space in the layout while the
            // Lottie animation plays in its place.
            ivDownloadsImage.visibility = View.INVISIBLE
            AppUtils.showView(lottieDownload)
            tvIdentifyLink.text = getString(2132017296)
            tvTip.text=getString(2132017830)
        }
    }

    /**
     * Uses viewLifecycleOwner, so it must be called between onViewCreated and onDestroyView, or
     * Fragment throws IllegalStateException.
     */
    fun observeWork(activity: FragmentActivity, id: String) {
        downloadId = id
        Log.i("worker_status", "id in dilaog is $id")
        val workManager = WorkManager.getInstance(activity)
        Log.i("parse_dialog", "work manager $workManager")
        val workInfo = workManager.getWorkInfosByTagLiveData(id)
        workInfo.observe(
            viewLifecycleOwner,
            LambdaObserver(DownloadWorkObserver(this, activity, id, 3))

        )
    }

    fun updateStatus(
        activity: FragmentActivity,
        message: String,
        tipMessage: String,
        percent: Int
    ) {
        val isDownloadingStarted = false
        Log.i("worker_status", "isDownloadingStarted : true -- $isDownloadingStarted")
        Log.i("worker_status", "message : $message")
        val startDownload: String = activity.resources.getString(2132017761)
        // The delayed show runs only when the message equals that string resource. Every other
        // message just updates the text.
        if (message == startDownload) {
            lifecycleScope.launch(Dispatchers.Main) { ShowAfterDelay(this@DownloadingDialogue).run() }
        }
        binding.tvTip.text = tipMessage
        binding.tvIdentifyLink.text = message
        AppUtils.showView(binding.downloadBtnConstraint)
        // Runs after the text is set, so for percent 45 the substring "45%" inside the new message
        // is colored.
        AppUtils.highlightWord(
            binding.tvIdentifyLink,
            "$percent%",
            activity.getColor(2131100533)
        )
    }


    override fun getTheme(): Int = 2132083064
}
