/*
 * Launches the app's real launcher activity under Robolectric and checks the Browser tab and the
 * controls around it through the bottom navigation bar. Each test must call start() first. It sets
 * the first-time preference, launches the activity, finds MainFragment in the nav host and keeps
 * the bottom bar, filling the shared lateinit fields that every later helper reads. A tab switch
 * is observed through shownTab(), which picks the one child fragment of MainFragment that is added
 * and not hidden. idle() drains the paused main looper so that posted fragment work and clicks
 * take effect before anything is asserted.
 */
package com.solrinia.instagramdownloader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.ads.nativead.NativeAdView
import com.solrinia.instagramdownloader.ui.fragments.browser.BrowserFragment
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.AppState

/**
 * The Browser tab: "Open Instagram", the address bar's go button and "Open app" do theirs; a link
 * handed over from another tab opens in its web view; the empty Downloads tab's button goes home
 *; back on
 * Home offers the exit sheet, whose button closes the app.
 * The web view only records what it is asked to load.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTabTest {

    /**
     * start() fills all three fields, so reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var main: MainFragment
    private lateinit var bar: BottomNavigationView

    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The default preference file is the package name plus "_preferences". commit() writes the
        // flag synchronously, so it is stored before the activity is launched.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().putBoolean("is_first_time", true).commit()
        // The launch intent targets the package's launcher activity. The cast is needed because
        // the fragment managers used below belong to FragmentActivity.
        activity = Screen.wait(Screen.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), 35) as FragmentActivity
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        // The nav host's primary navigation fragment is its current destination, which right after
        // launch must be MainFragment, the owner of the tabs.
        main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        bar = activity.findViewById(R.id.bottomNavigation)!!
        // Every test starts from Home, so later tab checks compare against a known state.
        assertTrue(shownTab() is HomeFragment)
    }

    /**
     * single() throws if no tab or more than one tab is visible, so this also checks that a switch
     * hides the previous tab rather than stacking a new one.
     */
    private fun shownTab(): Fragment = main.childFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    /**
     * Robolectric's paused main looper runs posted work only when it is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches only the browser fragment's view, so an id that another tab also uses cannot match
     * the wrong view.
     */
    private fun <T : View> browser(id: Int): T = main.browserFragment.requireView().findViewById(id)!!

    @Test
    fun itsButtonsOpenInstagramATypedAddressAndTheApp() {
        start()
        // Setting selectedItemId goes through the bar's selection listener, just as a tap would.
        bar.selectedItemId = R.id.browserFragment
        idle()
        assertTrue(shownTab() is BrowserFragment)
        val web = browser<WebView>(R.id.webView)
        // Nothing has been opened yet, so the web view is gone and the intro layout is visible.
        assertEquals(View.GONE, web.visibility)
        assertEquals(View.VISIBLE, browser<View>(R.id.innerLayout).visibility)

        // "Open Instagram" swaps the intro for the web view on Instagram's start page.
        browser<View>(R.id.btnDownload).performClick()
        // Robolectric's shadow web view loads nothing and only records the argument of the last
        // loadUrl call.
        assertEquals("https://www.instagram.com/", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, browser<View>(R.id.innerLayout).visibility)

        // The go button opens what is typed: a user name as its profile, a link (https:// added) as it is.
        val address = browser<TextView>(R.id.tvUrl)
        assertEquals("https://www.instagram.com/", address.text.toString())
        address.text = "@ada.lovelace"
        browser<View>(R.id.ivSearch).performClick()
        assertEquals("https://www.instagram.com/ada.lovelace/", shadowOf(web).lastLoadedUrl)
        address.text = "www.instagram.com/reel/AdaReel003/"
        browser<View>(R.id.ivSearch).performClick()
        assertEquals("https://www.instagram.com/reel/AdaReel003/", shadowOf(web).lastLoadedUrl)

        // "Open app": without the Instagram app, its website opens in the phone's browser.
        browser<View>(R.id.tvOpenBrowser).performClick()
        // nextStartedActivity pops the oldest intent that the app started and has not yet been
        // read.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.instagram.com/", opened.dataString)
    }

    @Test
    fun aHandedLinkOpensTheTabOnItAndTheOtherMainButtonsWork() {
        start()
        // Before the tab was ever shown: the tab opens and its new web view loads the link.
        AppState.openBrowserWithLink("https://www.instagram.com/p/AdaPost001/")
        idle()
        assertTrue(shownTab() is BrowserFragment)
        // The bar's selected item follows the switch as well as the shown fragment.
        assertEquals(R.id.browserFragment, bar.selectedItemId)
        val web = browser<WebView>(R.id.webView)
        assertEquals("https://www.instagram.com/p/AdaPost001/", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        // The address bar shows the link that was handed over.
        assertEquals("https://www.instagram.com/p/AdaPost001/", browser<TextView>(R.id.tvUrl).text.toString())

        // From another tab: the browser tab comes back and the same web view loads the new link.
        bar.selectedItemId = R.id.downloadsFragment
        idle()
        assertTrue(shownTab() is DownloadsFragment)
        // web was fetched before the tab switch and still receives the new load, so the same
        // WebView instance is reused.
        AppState.openBrowserWithLink("https://www.instagram.com/stories/ada/")
        idle()
        assertTrue(shownTab() is BrowserFragment)
        assertEquals("https://www.instagram.com/stories/ada/", shadowOf(web).lastLoadedUrl)

        // The Downloads tab's action button goes back to Home.
        bar.selectedItemId = R.id.downloadsFragment
        idle()
        // No downloads exist in this test, so the Downloads tab shows its empty state, and
        // tvEmptyTextSub is that state's action.
        main.downloadsFragment.requireView().findViewById<View>(R.id.tvEmptyTextSub)!!.performClick()
        idle()
        assertTrue(shownTab() is HomeFragment)

        // Back on Home offers the exit sheet with its native ad; its exit button closes the app.
        activity.onBackPressedDispatcher.onBackPressed()
        // Home.until polls the condition. The sheet, found by its "exit" tag, counts as ready once
        // exactly one NativeAdView shows inside its view.
        assertTrue(Home.until(10) { main.childFragmentManager.findFragmentByTag("exit")?.view?.let { AdsTest.shown(it, NativeAdView::class.java) } == 1 })
        // The back press alone must not finish the activity; only the sheet's yes button does
        // that.
        assertTrue(!activity.isFinishing)
        main.childFragmentManager.findFragmentByTag("exit")!!.requireView().findViewById<View>(R.id.yesExit)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
