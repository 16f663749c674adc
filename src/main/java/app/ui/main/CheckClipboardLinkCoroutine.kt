/*
 * Waits briefly, then hands a pending link to the main screen. A stored deep link takes priority
 * and is passed to SelectBottomNavCoroutine on the Main dispatcher. Otherwise a valid URL on the
 * clipboard is used: the clipboard is cleared, the main tab is selected, and the URL is saved as a
 * preference, put in LinkHolder and passed to ShareUtils.errorAction, matching the deep link path.
 */
package app.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.download.AppPreferences
import app.download.ShareUtils
import app.navigation.NavigationUtils
import com.bumptech.glide.LinkHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CheckClipboardLinkCoroutine(fragment: MainFragment) {
    private val fragment: MainFragment

    init {
        this.fragment = fragment
    }

    suspend fun run() {
        delay(START_DELAY_MS)
        val activity: FragmentActivity? = fragment.activity
        // If the fragment is no longer attached after the delay, activity is null and nothing
        // happens.
        if (activity != null) {
            val length: Int = NavigationUtils.deepLink.length
            if (length > 0) {
                Log.i("main_deep", "deep link is not empty")
                CoroutineScope(Dispatchers.Main).launch {
                    SelectBottomNavCoroutine(fragment).run()
                }
            } else {
                // The clipboard is read once here for the log and read again on the next line.
                Log.i("ClipboardContent", "deep link is  empty " + clipboardText(activity))
                val url: String = clipboardText(activity)
                // Empty text, or text that is not a URL such as copied plain words, is only
                // logged.
                if (url.isNotEmpty() && URLUtil.isValidUrl(url)) {
                    Log.i("main_deep", "url is not empty $url")
                    AnalyticsLogger.logEvent("auto_fetch_link")
                    //clear clipboard
                    ((activity as MainActivity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText("sample data", "")
                    )
                    (fragment.binding.bottomNavigation as BottomNavigationView).setSelectedItemId(R.id.mainHostingFragment)
                    // The clipboard was emptied above, so a later run reads "" and does not pick
                    // up this link again.
                    AppPreferences.setStringPref("clip_board", url)
                    LinkHolder.link = url
                    ShareUtils.errorAction(url)
                } else {
                    Log.i("main_deep", "url is empty")
                }
            }
        }
    }

    companion object {
        private const val START_DELAY_MS: Long = 60

        /** The primary clip's text, or "" when the clipboard is empty or holds no text. */
        private fun clipboardText(activity: FragmentActivity): String {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip ?: return ""
            if (clip.itemCount == 0) return ""
            // coerceToText also turns non-text items into text. Trimming drops whitespace around
            // the copied link before the URL check.
            return clip.getItemAt(0).coerceToText(activity)?.toString()?.trim() ?: ""
        }
    }
}
