/*
 * Runs one settings action per kind, and needs the fragment's context first, so a click after
 * detachment does nothing. The actions start other apps with intents, show a bottom sheet,
 * navigate with the fragment's nav controller, or clear the web view cookie store. Kind 5 and any
 * unlisted kind fall through to the last branch.
 */
package settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.bottom_sheets.RateusBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.settings.SettingsFragment
import navigation.safeNavigate

/**
 * Settings rows, by kind: 0 rate the app (the rate-us sheet), 1 more apps (the store page), 2 support e-mail, 3 remove ads (premium
 * screen), 4 share the app, 5 log out of Instagram (clears the in-app browser's session), 6 the language list.
 */
class SettingsClickListener(
    @JvmField val fragment: SettingsFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = fragment.context ?: return
        val packageName = context.packageName
        when (kind) {
            // The tag check stops a quick second tap from stacking a second sheet.
            0 -> if (fragment.childFragmentManager.findFragmentByTag("rate_us") == null) {
                RateusBottomSheetFragment().show(fragment.childFragmentManager, "rate_us")
            }
            // The app's store page, which lists the developer's other apps.
            1 -> openStore(Uri.parse("market://details?id=$packageName"),
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            2 -> {
                // SENDTO with a bare mailto: URI offers only e-mail apps and leaves the recipient
                // empty; only the subject is filled in.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " support")
                }
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Without a matching app, the toast is shown instead of the
                    // ActivityNotFoundException propagating.
                    Toast.makeText(context, "No e-mail app found.", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> NavHostFragment.findNavController(fragment)
                .safeNavigate(ActionOnlyNavDirections(R.id.action_global_premiumFragment))
            4 -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                        "https://play.google.com/store/apps/details?id=$packageName"))
                }
                // The chooser asks the user each time which app that accepts plain text should
                // share the link.
                fragment.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
            }
            6 -> NavHostFragment.findNavController(fragment).safeNavigate(ActionOnlyNavDirections(R.id.languagesFragment))
            else -> {
                // removeAllCookies with a null callback runs without reporting back. flush then
                // writes the cookie store to storage so that the cleared session survives a
                // restart.
                val cookies = CookieManager.getInstance()
                cookies.removeAllCookies(null)
                cookies.flush()
                Toast.makeText(context, "Logged out of Instagram.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openStore(app: Uri, web: Uri) {
        try {
            // The market scheme opens the store app; where nothing handles it, the https page
            // opens instead.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, app))
        } catch (e: ActivityNotFoundException) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, web))
        }
    }
}
