/*
 * Handles clicks on the two main-screen icons, chosen by the actionId fixed at construction. The
 * value 0 opens settings and any other value opens premium. Both go through
 * NavigationUtils.navigateSafely with the fragment's nav controller.
 */
package app.ui.main

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.navigation.NavigationUtils
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment

class MainNavClickListener(
    private val fragment: MainFragment,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                // The settings click is logged only when the home screen is the fragment currently
                // showing.
                if (fragment.currentFragment is HomeFragment) {
                    AnalyticsLogger.logEvent("home_settings")
                }
                NavigationUtils.navigateSafely(
                    fragment.findNavController(),
                    ActionOnlyNavDirections(R.id.action_global_settingsFragment)
                )

            }
            else -> {
                //premium
                AnalyticsLogger.logEvent("home_screen_prem_icon_click")
                NavigationUtils.navigateSafely(
                    fragment.findNavController(),
                    ActionOnlyNavDirections(R.id.action_global_premiumFragment)
                )
            }
        }
    }
}
