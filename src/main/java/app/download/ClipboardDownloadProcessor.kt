/*
 * Handles one tap on the floating icon by reading the clipboard and routing on its text. Empty
 * text opens Instagram unless OverlayService is running, and text that fails the URL check or the
 * Instagram pattern gets a toast. A matching link passes a storage-permission gate on older
 * Android and a daily counter kept in AppPreferences. It then goes to the activity's
 * InstagramViewModel for download, or raises a blocking dialog when over the limit. Most branches
 * finish the host activity, and process must be called from a coroutine since it suspends first.
 */
package app.download

import android.Manifest
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import java.util.Calendar
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.delay
import app.download.AppPreferences
import app.analytics.AnalyticsLogger
import com.solrinia.instagramdownloader.databinding.ClipboardDownloadDialogLayoutBinding

class ClipboardDownloadProcessor(
    private val activity: InvisibleActivity
) {

    suspend fun process() {
        Log.d("InvisibleActivity", "Coroutine started...")

        delay(100)
        // Stays empty when there is no primary clip, when its first item has no text, or when the
        // read throws. A clip with zero items makes getItemAt(0) throw, and the catch absorbs
        // that.
        var clipboardText = ""
        try {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboardText = clipboard?.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        } catch (e: Exception) {
            // An unreadable clipboard is treated as empty
        }
        Log.d("InvisibleActivity", "Clipboard text retrieved: $clipboardText")

        if (clipboardText.isEmpty()) {
            AnalyticsLogger.logEvent("floating_icon_clicked_without_any_link")
            activity.finish()
            Toast.makeText(activity, "Clipboard is empty \"Copy video link to download\"", Toast.LENGTH_SHORT).show()
            Log.d("InvisibleActivity", "Clipboard is empty.")
            Log.d("InvisibleActivity", "wasActivityRunning: ${OverlayService.isRunning}")

            // The Instagram launch is tried only when OverlayService reports it is not running;
            // otherwise the branch just ends with the activity finishing.
            if (!OverlayService.isRunning) {
                Log.d("InvisibleActivity", "App is not in foreground, trying to open Instagram...")
                try {
                    val packageManager = activity.packageManager
                    val launchIntent: Intent? = packageManager.getLaunchIntentForPackage("com.instagram.android")
                    launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(launchIntent)
                    Log.d("InvisibleActivity", "Instagram launched.")
                } catch (e: Exception) {
                    Log.e("InvisibleActivity", "Instagram not installed: ${e.message}")
                    Toast.makeText(activity, "Instagram not installed.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.d("InvisibleActivity", "App is already in foreground, reopening main activity...")
            }
        } else {
            AnalyticsLogger.logEvent("floating_icon_clicked_with_link")
            // isValidUrl checks for a recognised scheme prefix, so plain words like "hello" stop
            // here while an https address moves on to the Instagram pattern.
            if (!URLUtil.isValidUrl(clipboardText)) {
                AnalyticsLogger.logEvent("floating_icon_clicked_without_valid_link")
                Log.d("InvisibleActivity", "Invalid URL format.")
                Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show()
                InvisibleActivity.setSampleClip(activity)
                activity.finish()
                Log.d("InvisibleActivity", "Clearing clipboard...")
                Log.d("InvisibleActivity", "Activity finished after processing clipboard.")
            } else {
                Log.d("InvisibleActivity", "URL is valid.")
                val regex =
                    Regex("https://www\\.instagram\\.com/(reel|tv|p)/[A-Za-z0-9-_]+(/)?(\\?.*)?\$|https://www\\.instagram\\.com/stories/[A-Za-z0-9-_.]+/[0-9]+(\\?.*)?\$", RegexOption.IGNORE_CASE)

                if (regex.containsMatchIn(clipboardText)) {
                    Log.d("InvisibleActivity", "URL is an Instagram post link.")
                    // On API 29 and below without WRITE_EXTERNAL_STORAGE, the app's own launch
                    // intent is opened with CLEAR_TOP and process returns at once. This activity
                    // is left unfinished and the final log is skipped.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, "Grant storage permission to continue.", Toast.LENGTH_SHORT).show()
                        val launchIntent: Intent? = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(launchIntent)
                        return
                    } else {
                        val currentDate = AppPreferences.getCurrentDate()
                        val customHoursAgo = (Calendar.getInstance().timeInMillis - currentDate) / 1000 > 86400
                        Log.d("InvisibleActivity", "customHoursAgo: $customHoursAgo, isPremium: ${e_2.b}")

                        // Once a day the stored date is renewed and, for non-premium users, the badge count reset
                        val currentDate2 = AppPreferences.getCurrentDate()
                        // 86400 seconds is 24 hours. A stored date 25 hours old gives 90000 s, so
                        // the date becomes now and, with e_2.b false, the count drops to 0 before
                        // it is read below. At 23 hours (82800 s) nothing changes.
                        val hoursAgo = (Calendar.getInstance().timeInMillis - currentDate2) / 1000 > 86400
                        if (hoursAgo) {
                            val preferences = AppPreferences.sharedPreferences
                            preferences.edit { putLong("CURRENT_DATE", System.currentTimeMillis()) }

                            if (!e_2.b) {
                                AppPreferences.editor.putInt("DOWNLOADING_BADGE_COUNT", 0)
                                AppPreferences.editor.apply()
                            }
                        }

                        val count = AppPreferences.getDownloadingBadgeCount()
                        viewutils.TabHelpers.logCount(count, "Badge count: ", "InvisibleActivity")
                        // With e_2.b false, counts 0, 1 and 2 start the download and 3 or more
                        // raise the dialog; with e_2.b true the count never blocks.
                        if (count > 2 && !e_2.b) {
                            Log.d("InvisibleActivity", "Badge limit exceeded. Show premium dialog.")
                            AnalyticsLogger.logEvent("download_limit_exceed_with_float_icon")

                            // setCancelable(false) blocks back and outside taps, so closing is
                            // left to the ivUnlockPro and ivLater listeners, built with codes 3
                            // and 4. The activity is not finished on this path.
                            val dialogBinding = ClipboardDownloadDialogLayoutBinding.inflate(activity.layoutInflater, null, false)
                            val dialog = Dialog(activity).apply {
                                requestWindowFeature(Window.FEATURE_NO_TITLE)
                                setContentView(dialogBinding.root)
                                setCancelable(false)
                                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            }

                            dialogBinding.ivUnlockPro.setOnClickListener(DialogActionClickListener(dialog, activity, 3))

                            dialogBinding.ivLater.setOnClickListener(DialogActionClickListener(dialog, activity, 4))
                            dialog.show()
                            // Passes true to OverlayService.secondCallback when one is set; kind 0
                            // of DialogClickHandler passes false after dismissing its dialog.
                            OverlayService.secondCallback?.invoke(true)
                            AnalyticsLogger.logEvent("download_limit_exceed_pro_dialog")

                            Log.d("InvisibleActivity", "Clearing clipboard...")
                            Log.d("InvisibleActivity", "Activity finished after processing clipboard.")
                        } else {
                            Log.d("InvisibleActivity", "Badge count <= 3, starting download.")
                            // startDownload reads the link back from e_2.clipboardLink rather than
                            // from the local text.
                            e_2.clipboardLink = clipboardText
                            val downloadViewModel = activity.viewModelLazy.value as InstagramViewModel
                            downloadViewModel.startDownload(activity, e_2.clipboardLink)
                            Toast.makeText(activity, "Downloading started.", Toast.LENGTH_SHORT).show()
                            // setSampleClip runs before finish here and on both rejection
                            // branches, but not on the dialog or permission paths.
                            InvisibleActivity.setSampleClip(activity)
                            activity.finish()
                            Log.d("InvisibleActivity", "Clearing clipboard...")
                            Log.d("InvisibleActivity", "Activity finished after processing clipboard.")
                        }
                    }
                } else {
                    Log.d("InvisibleActivity", "URL is NOT an Instagram post link.")
                    Toast.makeText(activity, "Invalid Instagram link", Toast.LENGTH_SHORT).show()
                    InvisibleActivity.setSampleClip(activity)
                    activity.finish()
                    Log.d("InvisibleActivity", "Clearing clipboard...")
                    Log.d("InvisibleActivity", "Activity finished after processing clipboard.")
                }
            }
        }

        Log.d("ClipboardAccess", "Final clipboard text log: $clipboardText")
    }
}
