/*
 * One click listener shared by several buttons; kind picks the action. It can go back, open
 * external pages or mail through intents, or move to the feedback screen through the activity's
 * NavHostFragment. When no app can take an intent, a short toast is shown instead.
 */
package listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.R

/**
 * Buttons that only need the activity, by kind: 3 back (the how-to guide's back arrow), 5 the terms and
 * conditions page, 6 contact by e-mail, 7 the feedback screen.
 */
class ActivityClickListener(
    @JvmField val activity: FragmentActivity,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every kind other than 3, 5 and 6 goes to feedback. Navigation is skipped when feedback
        // is already the current screen, so repeated taps add no second copy to the back stack.
        when (kind) {
            3 -> activity.onBackPressedDispatcher.onBackPressed()
            5 -> start(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_conditions_url))))
            // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps; the app name is
            // filled in as the subject.
            6 -> start(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email))).apply {
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            })
            else -> navController()?.let { nav ->
                if (nav.currentDestination?.id != R.id.feedbackFragment) nav.navigate(R.id.feedbackFragment)
            }
        }
    }

    private fun start(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No app can open this.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The primary navigation fragment is preferred, else the first NavHostFragment among the
     * activity's fragments; with neither, the result is null and the click does nothing.
     */
    private fun navController(): NavController? {
        val host = activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment
            ?: activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
        return host?.navController
    }
}
