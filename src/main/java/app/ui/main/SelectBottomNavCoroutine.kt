package app.ui.main

import app.download.AppPreferences
import app.download.ShareUtils
import app.navigation.NavigationUtils
import com.bumptech.glide.LinkHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment

class SelectBottomNavCoroutine(fragment: MainFragment) {
    private val fragment: MainFragment

    init {
        this.fragment = fragment
    }

    /**
     * This changes the bottom navigation selection, so the shown caller runs it on the Main
     * dispatcher. The deep link then goes to the same three places the clipboard path uses, once.
     */
    fun run() {
        (fragment.binding.bottomNavigation as BottomNavigationView).setSelectedItemId(R.id.mainHostingFragment)
        AppPreferences.setStringPref("clip_board", NavigationUtils.deepLink)
        LinkHolder.link = NavigationUtils.deepLink
        ShareUtils.errorAction(NavigationUtils.deepLink)
        NavigationUtils.deepLink = ""
    }
}
