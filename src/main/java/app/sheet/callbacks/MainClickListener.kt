/*
 * Each instance serves one button, and the kind fixed at construction picks the branch on every
 * click; nothing changes between clicks.
 */
package app.sheet.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.R
import utils.AppState

/**
 * Activity-level buttons, by kind: 0 the exit sheet's exit (closes the app), 1 the browser tab's
 * "Open app" (the Instagram app when installed, else the website), 2 the empty downloads tab's action
 * (back to the home tab to download something).
 */
class MainClickListener(
    @JvmField val activity: FragmentActivity,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finishAffinity()
            1 -> try {
                val app = activity.packageManager.getLaunchIntentForPackage("com.instagram.android")
                // getLaunchIntentForPackage gives null when that package has no launcher entry, so
                // the web address opens instead. The toast shows only when nothing can handle the
                // chosen intent.
                activity.startActivity(app ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, R.string.instagram_is_not_installed, Toast.LENGTH_SHORT).show()
            }
            else -> AppState.openHomeTab.invoke()
        }
    }
}
