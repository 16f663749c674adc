/*
 * Hosts three tab fragments (home, browser, downloads) as children under a bottom navigation bar
 * and switches between them by hiding and showing, not replacing. It also installs the AppState
 * callbacks that other screens use to select a tab or refresh the downloads badge. onCreateView
 * keeps one inflated layout for the life of the instance. onViewCreated installs the callbacks,
 * the item listener, the initial or restored tab, back handling, notification routing and, on
 * fresh inflation only, the banner. Every tab change goes through the bar's selected item, whose
 * listener calls showTab; showTab keeps currentFragment, viewModel.currentTab and the header text
 * in step.
 */
package com.solrinia.instagramdownloader.ui.fragments.main

import app.ads.AdmobBanner
import app.ads.InterstitialAdManager
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.bottom_sheets.ExitBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.browser.BrowserFragment
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.databinding.FragmentMainBinding
import extensions.hide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.safeNavigate
import utils.AppState
import utils.PrefsHelper
import app.download.InstagramViewModel

class MainFragment : Fragment() {
    /**
     * Assigned only in the first onCreateView; later view creations reuse it together with
     * rootLayout, so nothing may read it before that first call.
     */
    lateinit var binding: FragmentMainBinding

    /**
     * Created lazily on first use and kept for the life of this fragment, so the same instance is
     * shown and hidden every time. After a restore the tab the fragment manager brought back (by its
     * tag) is used, so no second one is added.
     */
    val homeFragment by lazy { childFragmentManager.findFragmentByTag("HOME") as? HomeFragment ?: HomeFragment() }
    val browserFragment by lazy { childFragmentManager.findFragmentByTag("BROWSER") as? BrowserFragment ?: BrowserFragment() }
    val downloadsFragment by lazy { childFragmentManager.findFragmentByTag("DOWNLOADS") as? DownloadsFragment ?: DownloadsFragment() }

    /**
     * The tab now shown, compared by identity with the three lazy fragments; null until showTab
     * first runs, and its tag decides whether showTab does any work.
     */
    var currentFragment: Fragment? = null
    /**
     * Scoped to the activity, so the value showTab writes to currentTab is visible to the activity
     * and to sibling fragments using the same model.
     */
    private val viewModel: InstagramViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Logged on every onCreateView, including calls that reuse the cached layout.
        AnalyticsLogger.logEvent("home_screen_created")

        // The view is inflated only once and reused when the fragment view is recreated
        if (rootLayout == null) {
            binding = FragmentMainBinding.inflate(layoutInflater)

            rootLayout = binding.root
            viewInflated = true
        } else {
            viewInflated = false
        }

        // On reuse the same ConstraintLayout is returned, so binding still points at its children,
        // and viewInflated is false so onViewCreated skips the ad block.
        return rootLayout as ViewGroup
    }

    /**
     * Once set it stays non-null for this instance, which is what makes every onCreateView after
     * the first skip inflation.
     */
    var rootLayout: ConstraintLayout? = null
    /**
     * True only when the latest onCreateView inflated a new layout; gates the network check and
     * the banner load.
     */
    var viewInflated: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a null activity none of the callbacks, listeners or back handling below are
        // installed.
        activity?.let { activity ->
            AppState.openHomeTab = {
                binding.bottomNavigation.setSelectedItemId(R.id.mainHostingFragment)
            }
            // The lambda holds this fragment, so isAdded keeps it from building the badge
            // coroutine after the fragment is detached.
            AppState.updateDownloadsBadge = {
                if (isAdded) app.ui.main.ShowBadgeCoroutine(this, activity).run()
            }
            // Run by the download paths when a download is stored: the Downloads item's badge.
            app.download.ShareUtils.openAction = {
                activity.runOnUiThread { if (isAdded) app.ui.main.ShowBadgeCoroutine(this, activity).run() }
            }
            // These lambdas only select a bar item, so the item listener and showTab do the actual
            // switch.
            AppState.openBrowserTab = {
                binding.bottomNavigation.setSelectedItemId(R.id.browserFragment)
            }
            AppState.openBrowserWithLink = {
                binding.bottomNavigation.setSelectedItemId(
                    R.id.browserFragment
                )
            }

            // handleNotificationNavigation may invoke this, so it must be assigned before that
            // call further down in this method.
            AppState.openDownloadsTab = {
                binding.bottomNavigation.setSelectedItemId(
                    R.id.downloadsFragment
                )
            }

            // Returns the insets untouched; with a listener set, the view's own inset handling is
            // not run, so the bar applies no inset padding of its own.
            binding.bottomNavigation.setOnApplyWindowInsetsListener { _, insets -> insets }

            // After the flag is stored as true, the first-time event is not logged again.
            if (!PrefsHelper.getBoolean("first_time_home")) {
                AnalyticsLogger.logEvent("home_screen_first_time")
                PrefsHelper.putBoolean("first_time_home", true)
            }

            // The premium button is visible only while com.bumptech.glide.e_2.b is false; the same
            // check later decides whether a banner is requested.
            binding.btnPremium.visibility =
                if (com.bumptech.glide.e_2.b) View.GONE else View.VISIBLE

            // Both user taps and programmatic setSelectedItemId calls arrive here; showTab ignores
            // a tab that is already current.
            binding.bottomNavigation.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.mainHostingFragment -> showTab(activity, "HOME")
                    R.id.browserFragment -> showTab(activity, "BROWSER")
                    R.id.downloadsFragment -> showTab(activity, "DOWNLOADS")
                }
                // Returning true lets the bar mark the item as selected, even for an id not
                // matched above.
                true
            }
            // currentFragment is kept on the instance, so after the view is recreated the tab that
            // was open is reselected instead of home; after a restore it is the restored tab still shown.
            if (savedInstanceState == null && currentFragment == null) {
                // Initial selection – this is what triggers HomeFragment the first time
                binding.bottomNavigation.setSelectedItemId(
                    R.id.mainHostingFragment
                )
            } else {
                // Restore selected tab state after configuration change
                when (currentFragment ?: listOf(homeFragment, browserFragment, downloadsFragment).firstOrNull { it.isAdded && !it.isHidden } ?: homeFragment) {
                    // Example: after a process restore currentFragment is null; if the restored
                    // BROWSER child is added and not hidden it is chosen and the browser item is
                    // selected, and if no child is visible home is used.
                    homeFragment -> {
                        binding.bottomNavigation.setSelectedItemId(
                            R.id.mainHostingFragment
                        )
                    }

                    browserFragment -> {
                        binding.bottomNavigation.setSelectedItemId(
                            R.id.browserFragment
                        )
                    }

                    downloadsFragment -> {
                        binding.bottomNavigation.setSelectedItemId(
                            R.id.downloadsFragment
                        )
                    }
                }
            }

            (activity as? MainActivity)?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back from any other tab returns to home, and back on home offers the
                        // exit sheet. The callback is bound to viewLifecycleOwner, so it is removed
                        // together with the view.
                        if (currentFragment != homeFragment) {
                            binding.bottomNavigation.setSelectedItemId(
                                R.id.mainHostingFragment
                            )
                        } else {
                            // The sheet is added through this fragment's child manager under the
                            // tag exit, so it lives inside the hosting fragment.
                            ExitBottomSheetFragment().show(childFragmentManager, "exit")
                        }
                    }
                }
            )

            // Handle navigation from notification
            handleNotificationNavigation()

            // Handle back button
            binding.btnBack.setOnClickListener {
                // Same path as tapping home in the bar, so showTab handles the header and ad.
                binding.bottomNavigation.setSelectedItemId(
                    R.id.mainHostingFragment
                )
            }

            // Open the about screen
            binding.btnAbout.setOnClickListener {
                NavHostFragment.findNavController(this)
                    .navigate(
                        R.id.action_hostingFragment_to_aboutFragment
                    )
            }

            // Open the premium screen
            binding.btnPremium.setOnClickListener {
                NavHostFragment.findNavController(this)
                    .safeNavigate(
                        MainFragmentDirections.actionMainFragmentToPremiumFragment()
                    )
            }

            // Skipped when the cached view was reused, so a second banner is not loaded into a
            // container that already holds one.
            if (viewInflated) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, capabilities is null and hasNetwork is false. Only Wi-Fi,
                // cellular and Ethernet transports count, and in any other case the ad container
                // is hidden.
                val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                val hasNetwork =
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                if (hasNetwork) {
                    if (!com.bumptech.glide.e_2.b) {
                        val admobBanner = AdmobBanner(activity)
                        val rootLayout: ConstraintLayout = binding.parentNativeContainer
                        val adContainer: FrameLayout = binding.admobNativeContainer
                        // The banner unit id comes from the banner_home_screen string resource.
                        val admobBannerId = resources.getString(R.string.banner_home_screen)

                        // adFail hides the whole parent container so no empty slot remains; adLoad
                        // does nothing.
                        admobBanner.loadAnchoredAdaptiveBannerAd(
                            parentContainer = rootLayout,
                            adMobContainer = adContainer,
                            bannerAdId = admobBannerId,
                            screenName = "main",
                            adFail = {
                                binding.parentNativeContainer.hide()
                            },
                            adLoad = {
                            }
                        )
                    } else {
                        // When com.bumptech.glide.e_2.b is true no banner is requested and the
                        // container is hidden.
                        val rootLayout: ConstraintLayout = binding.parentNativeContainer
                        rootLayout.hide()
                    }
                } else {
                    val rootLayout: ConstraintLayout = binding.parentNativeContainer
                    rootLayout.hide()
                }
            }
        }
    }

    /**
     * Unknown tags fall back to home. If the current fragment's tag already equals the request,
     * nothing happens. Otherwise the current tab is hidden, and the target is shown if already
     * added or added into R.id.mainFragment under its tag. That tag is what the lazy properties
     * and the tag check look up later.
     */
    fun showTab(
        activity: Activity,
        tag: String
    ) {
        val fragment = when (tag) {
            "HOME" -> homeFragment
            "BROWSER" -> browserFragment
            "DOWNLOADS" -> downloadsFragment
            else -> homeFragment
        }

        // A fragment gets its tag only when added, so with currentFragment null the check is null
        // != "HOME" and the first tab is always added.
        if (currentFragment?.tag != tag) {
            val transaction = childFragmentManager.beginTransaction()

            currentFragment?.let { transaction.hide(it) }

            // Both branches set the same four animations; only show versus add differs.
            if (fragment.isAdded) {
                transaction
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_right
                    )
                    .show(fragment)
            } else {
                transaction
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_right
                    )
                    .add(
                        R.id.mainFragment,
                        fragment,
                        tag
                    )
            }
            // Allows the commit even after state has been saved, at the cost that this change may
            // not be kept in the saved state.
            transaction.commitAllowingStateLoss()

            // Example: with an unrecognized tag while home is current, fragment is home and its
            // tag differs, so the transaction runs but this check skips the header and ad.
            if (currentFragment != fragment) {
                currentFragment = fragment
                // The tag string, such as "DOWNLOADS", is what the shared view model keeps.
                viewModel.currentTab = tag
                when (currentFragment) {
                    homeFragment -> {
                        setHeaderText(getString(R.string.home_title))
                        val screenType =
                            getString(
                                R.string.screen_type_functional
                            )
                        // Requested on every real tab change with a per-tab name; both callbacks
                        // are empty, so nothing here waits on the ad.
                        InterstitialAdManager.showInterstitialSimple(
                            activity,
                            screenType,
                            true,
                            "home_tab",
                            {
                            },
                            {
                            }
                        )
                    }

                    browserFragment -> {
                        setHeaderText(getString(R.string.main_browser_search))
                        val screenType =
                            getString(
                                R.string.screen_type_functional
                            )
                        InterstitialAdManager.showInterstitialSimple(
                            activity,
                            screenType,
                            true,
                            "browser_tab",
                            {
                            },
                            {
                            }
                        )
                    }

                    downloadsFragment -> {
                        // Reset and hide the downloads badge
                        val badge = binding.bottomNavigation.getOrCreateBadge(R.id.downloadsFragment)
                        // Resetting the shared count stops onResume from re-showing the badge.
                        AppState.downloadsBadgeCount = 0
                        badge.number = 0
                        badge.horizontalOffset = badge.horizontalOffset - 10
                        badge.verticalOffset = badge.verticalOffset - 10
                        badge.backgroundColor = ContextCompat.getColor(activity, R.color.badge_background)
                        // The badge is hidden; it is shown again by ShowBadgeCoroutine through
                        // updateDownloadsBadge or ShareUtils.openAction.
                        badge.isVisible = false
                        setHeaderText(getString(R.string.downloads_title))
                        val screenType =
                            getString(
                                R.string.screen_type_functional
                            )
                        InterstitialAdManager.showInterstitialSimple(
                            activity,
                            screenType,
                            true,
                            "downloads_tab",
                            {
                            },
                            {
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Needs binding, so callers must run after the first onCreateView.
     */
    fun setHeaderText(title: String) {
        binding.headerTitle.text = title
    }

    /**
     * Only the first matching route runs: a media id opens the detail screen, the notification
     * flag alone opens the downloads tab, and openPremium opens the premium screen. Each branch
     * clears its flags so the same route is not taken again on the next onViewCreated.
     */
    private fun handleNotificationNavigation() {
        if (AppState.openFromNotification && AppState.notificationMediaId.isNotEmpty()) {
            // Navigate to media detail
            val bundle = Bundle().apply {
                putString(
                    "mediaId",
                    AppState.notificationMediaId
                )
                // The detail screen is always opened at position 0.
                putInt(
                    "mediaPosition",
                    0
                )
            }
            NavHostFragment.findNavController(this)
                .navigate(
                    R.id.mediaDetailFragment,
                    bundle
                )
            // Reset the flags
            AppState.openFromNotification = false
            // With the id emptied, a later call cannot enter this branch even if
            // openFromNotification is set again without a new id.
            AppState.notificationMediaId = ""
        } else if (AppState.openFromNotification) {
            // Reset the flag
            AppState.openFromNotification = false
            // Runs the lambda assigned earlier in onViewCreated, which selects the downloads item.
            AppState.openDownloadsTab.invoke()
        } else if (AppState.openPremium) {
            // Reset the flag
            AppState.openPremium = false
            // Navigate to premium
            NavHostFragment.findNavController(this)
                .safeNavigate(
                    MainFragmentDirections.actionMainFragmentToPremiumFragment()
                )
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(
            "ClipboardContent",
            "came in main"
        )
        // Runs on every resume, including returning from another app.
        checkClipboard()
        // Re-shows the badge after the fragment comes back while downloads finished and their tab
        // was not opened.
        if (AppState.downloadsBadgeCount > 0) {
            // As set in onViewCreated, this shows the Downloads item's badge with the count.
            AppState.updateDownloadsBadge()
        }
    }

    private fun checkClipboard() {
        // A new scope on the main dispatcher is created for each check, and
        // CheckClipboardLinkCoroutine receives this fragment.
        CoroutineScope(Dispatchers.Main).launch {
            app.ui.main.CheckClipboardLinkCoroutine(this@MainFragment).run()
        }
    }

    /**
     * Assigning selectedItemId goes through the same item listener as setSelectedItemId; unlike
     * showTab, an unknown name selects nothing.
     */
    private fun switchToTab(tabName: String) {
        // Select the bottom navigation item for the tab
        when (tabName) {
            "HOME" -> {
                binding.bottomNavigation.selectedItemId =
                    R.id.mainHostingFragment
            }

            "BROWSER" -> {
                binding.bottomNavigation.selectedItemId =
                    R.id.browserFragment
            }

            "DOWNLOADS" -> {
                binding.bottomNavigation.selectedItemId =
                    R.id.downloadsFragment
            }
        }
    }
}
