/*
 * Shows or updates the pending-count badge on the downloads tab of the main fragment's bottom
 * navigation.
 */
package app.ui.main

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.download.ShareUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment

class ShowBadgeCoroutine(fragment: MainFragment, activity: FragmentActivity) {
    private val fragment: MainFragment
    private val activity: FragmentActivity

    init {
        this.fragment = fragment
        this.activity = activity
    }

    fun run() {
        Log.d("badgeeegegegeg", "showBadge: called")
        val badgeDrawable = (fragment.binding.bottomNavigation as BottomNavigationView).getOrCreateBadge(R.id.downloadsFragment)

        // Styling runs only while the badge is hidden, so the 10-pixel offsets and the colour are
        // applied once, not on every call. Later calls only update the number.
        if (!badgeDrawable.isVisible()) {
            badgeDrawable.horizontalOffset = badgeDrawable.horizontalOffset + 10
            badgeDrawable.verticalOffset = badgeDrawable.verticalOffset + 10
            val color: Int = ContextCompat.getColor(activity, R.color.go_ad_list_not_downloaded_bg)
            badgeDrawable.backgroundColor = color
            badgeDrawable.setVisible(true)
        }
        // Set on every call, so the badge shows the current ShareUtils.pendingCount each time run
        // is invoked.
        badgeDrawable.number = ShareUtils.pendingCount
    }
}
