/*
 * One click listener serves several screens, with kind choosing what its three untyped fields hold
 * and what the click does. Kind 0 closes a dialog and opens Instagram. Kind 1 marks a language row
 * selected and reports its code and name. Every other kind handles the downloading dialog's button
 * by cancelling or by opening the details screen. Each branch casts its fields, so a listener
 * built with the wrong types throws ClassCastException on the first click rather than when it is
 * created.
 */
package app.download

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import app.adapter.MultiViewTypeAdapter
import app.adapter.ItemViewHolder
import app.ads.InterstitialAdManager
import app.analytics.AnalyticsLogger
import app.batchdownload.CompletionCallback
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import app.download.LanguageList
import app.batchdownload.SelectionCallback

class DialogClickHandler(
    private val target: Any?,
    private val source: Any?,
    private val extra: Any?,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 expects target to be the Dialog, source a MainActivity used for the
                // launch, and extra the Activity used for toasts.
                val context = source as MainActivity
                val activity = extra as Activity
                (target as Dialog).dismiss()
                OverlayService.secondCallback?.invoke(false)
                // Any exception from the launch is caught and shown as a not-installed toast; the
                // analytics event after the try is logged either way.
                try {
                    val instaIntent = context.packageManager.getLaunchIntentForPackage("com.instagram.android")
                    instaIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(instaIntent)
                    Log.d("InvisibleActivity", "Instagram launched.")
                    Toast.makeText(activity, "Clipboard is empty, copy Instagram link.", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Log.e("InvisibleActivity", "Instagram not installed: ${e.message}")
                    Toast.makeText(activity, "Instagram not installed.", Toast.LENGTH_SHORT).show()
                }
                AnalyticsLogger.logEvent("without_leave_dialg_open_insta_click")
            }
            1 -> {
                // Kind 1 expects the row's ItemViewHolder, the MultiViewTypeAdapter and the row's
                // LanguagesModelClass; only this row is set selected here.
                val holder = target as ItemViewHolder
                val itemBinding = holder.binding

                val ivSelected = itemBinding.ivSelected as ImageView
                ivSelected.isSelected = true

                val languageAdapter = source as MultiViewTypeAdapter
                val selectionCallback = languageAdapter.clickListener as SelectionCallback
                val langModel = extra as LanguagesModelClass
                selectionCallback.invoke(langModel.code, langModel.name)
            }
            else -> {
                // For any kind other than 0 and 1, the dialog is dismissed before the label check,
                // so both outcomes run with it already closed.
                val downloadingDialogue = target as DownloadingDialogue
                downloadingDialogue.dismiss()

                val dialogBinding = source as IdentifyLayoutBinding
                val tvCancel = dialogBinding.tvCancel

                // The button label picks the action. When it equals the cancel string, onCancel
                // runs if it is set; otherwise a non-null progressState is opened, and a null one
                // does nothing.
                if (tvCancel.text == downloadingDialogue.getString(R.string.cancel)) {
                    val cancelCallback = downloadingDialogue.onCancel
                    cancelCallback?.invoke()
                } else {
                    val progressState = downloadingDialogue.progressState
                    if (progressState != null) {
                        // selectedLanguages is cleared first so that afterwards it holds only this
                        // progressState.
                        LanguageList.selectedLanguages.clear()
                        LanguageList.selectedLanguages.add(progressState)
                        val bundle = Bundle().apply {
                            putString("mediaId", progressState.mediaId)
                        }
                        val downloadsTitle = downloadingDialogue.getString(R.string.downloads)
                        val adCallback = CompletionCallback(27)
                        val resultCallback = CompletionCallback(3)
                        InterstitialAdManager.showInterstitial(
                            extra as androidx.fragment.app.FragmentActivity,
                            downloadsTitle,
                            "video_play",
                            adCallback,
                            CompletionCallback(19),
                            resultCallback,
                            false
                        )
                        // Navigation runs right after showInterstitial returns, not from any of
                        // its callbacks, and passes the mediaId bundle to detailsScreenFragment.
                        NavHostFragment.findNavController(downloadingDialogue).navigate(R.id.detailsScreenFragment, bundle)
                    }
                }
            }
        }
    }
}
