/*
 * Turns the activity's launch and new intents into navigation state. A shared or viewed link is
 * stored for the main screen, and a notification tap opens either the media or the downloads tab
 * once the activity is started. onCreate sets the download listener, launches the
 * service-connection and notification-permission coroutines, and starts billing. The binding, view
 * model and permission launchers are properties created with the activity. The companion flags
 * isPaused and multiPostMode are static, so they are shared with code outside any activity
 * instance.
 */
package com.solrinia.instagramdownloader.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Patterns
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.withStarted
import androidx.navigation.findNavController
import androidx.viewbinding.ViewBinding
import app.download.AppPreferences
import app.download.ShareUtils
import app.download.ActivityStoreAccessor
import app.download.CheckNotificationPermission
import app.download.CheckUrlAndNavigate
import app.download.ComponentBaseActivity
import app.download.ConnectServiceCoroutine
import app.download.DownloadCompleteCallback
import app.download.InstagramViewModel
import app.download.PermissionResultCallback
import app.navigation.NavigationUtils
import billing.BillingHelper
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.bottom_sheets.RateusBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import utils.AppState

/**
 * The app's single screen host: the navigation graph (splash first) in the NavHostFragment of
 * activity_main. It takes the link of a shared post (ACTION_SEND text, forwarded by
 * LauncherActivity) and the media id of a tapped download notification, records finished
 * downloads through ShareUtils.listener, and owns the permission launchers and the overlay
 * service switch.
 */
class MainActivity : ComponentBaseActivity() {

    /** Root of activity_main, whose background the fragments restyle. */
    @get:JvmName("binding")
    val binding: ViewBinding by lazy {
        // Inflated without a parent; setContentView in onCreate attaches it. The lazy delegate
        // returns this same root on every later access.
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        // ViewBinding has a single method, so this lambda supplies getRoot.
        ViewBinding { root }
    }

    /**
     * Returns the same lazily built instance as the binding property.
     */
    fun getBinding(): ViewBinding = binding

    /** The activity-scoped InstagramViewModel, built by the Hilt factory of this activity. */
    @Suppress("UNCHECKED_CAST")
    val viewModel: Lazy<InstagramViewModel> = ViewModelLazy(
        InstagramViewModel::class,
        ActivityStoreAccessor(this, 1) as () -> ViewModelStore,
        ActivityStoreAccessor(this, 0) as () -> ViewModelProvider.Factory,
        ActivityStoreAccessor(this, 2) as () -> CreationExtras
    )

    /** POST_NOTIFICATIONS request; the result goes to PermissionResultCallback mode 0. */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            PermissionResultCallback(this, 0).onActivityResult(granted)
        }

    /** Overlay-permission settings screen; on return PermissionResultCallback mode 1 runs. */
    val requestOverlayLauncher: IntentLauncher = IntentLauncher(
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            PermissionResultCallback(this, 1).onActivityResult(result)
        }
    )

    /** Applies the language picked on the languages screen ("lang", saved by AppPreferences). */
    override fun attachBaseContext(newBase: Context) {
        // The locale must be applied here, before the activity's resources are created. Applying
        // it in onCreate would be too late for them.
        super.attachBaseContext(withSavedLanguage(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access inflates the lazy binding.
        setContentView(binding.root)
        // Assigned on every creation, so after a recreation the listener refers to the current
        // activity rather than a destroyed one.
        ShareUtils.listener = DownloadCompleteCallback(this)
        // A recreated activity (rotation, process restore) already handled its launch intent.
        if (savedInstanceState == null) {
            readLaunchIntent(intent)
        }
        // Both coroutines run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch {
            ConnectServiceCoroutine(this@MainActivity).run()
        }
        lifecycleScope.launch {
            CheckNotificationPermission(this@MainActivity).run()
        }
        // Billing connects at start: its read of the active purchases sets the premium flag.
        fetchProducts { }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so later reads do not see the first
        // launch intent.
        setIntent(intent)
        readLaunchIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Because isPaused is static, it stays true from onPause until the next onResume of any
        // instance.
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * A shared post link becomes NavigationUtils.deepLink, which the main screen picks up on
     * resume; a download-notification tap ("isfromnotifyComplete" = media id) opens that media,
     * a progress-notification tap ("isfromnotify") the downloads tab.
     */
    private fun readLaunchIntent(intent: Intent?) {
        if (intent == null) return
        // ACTION_SEND carries the link inside free text. ACTION_VIEW carries it as the data URI.
        val link = when (intent.action) {
            Intent.ACTION_SEND -> extractLink(intent.getStringExtra(Intent.EXTRA_TEXT))
            Intent.ACTION_VIEW -> intent.dataString
            else -> null
        }
        // A missing or empty link leaves any earlier deepLink unchanged.
        if (!link.isNullOrEmpty()) {
            Log.i("MainActivity", "shared link: $link")
            NavigationUtils.deepLink = link
        }
        // A media id takes precedence. If both extras are present, only the media branch runs and
        // isfromnotify stays on the intent.
        val mediaId = intent.getStringExtra("isfromnotifyComplete")
        if (!mediaId.isNullOrEmpty()) {
            // Read once: a recreated activity must not reopen the same media.
            intent.removeExtra("isfromnotifyComplete")
            // Opens the media if its row and file are there: from the main screen or a preview at
            // once, else when the main screen is created next (HandleMediaNavigation).
            lifecycleScope.launch {
                // withStarted suspends until the lifecycle is at least STARTED, so navigation only
                // runs on a started activity. The lookup itself then moves to the IO dispatcher.
                withStarted { }
                withContext(Dispatchers.IO) {
                    CheckUrlAndNavigate(mediaId, this@MainActivity).run()
                }
            }
        } else if (intent.getBooleanExtra("isfromnotify", false)) {
            // A progress-notification tap opens the downloads tab: a main screen already showing
            // switches here, else the main screen does when it is created.
            intent.removeExtra("isfromnotify")
            // Set before waiting. If the main screen is not the current destination once started,
            // the flag stays true for that screen to act on.
            AppState.openFromNotification = true
            lifecycleScope.launch {
                withStarted { }
                val destination = findNavController(R.id.nav_host_fragment_content_main).currentDestination
                // Re-checked after the wait: if the flag was cleared meanwhile, this coroutine
                // does nothing.
                if (AppState.openFromNotification && destination?.id == R.id.homeFragment) {
                    AppState.openFromNotification = false
                    AppState.openDownloadsTab.invoke()
                }
            }
        }
    }

    /** The first web link in shared text ("Look at this https://www.instagram.com/p/..."). */
    private fun extractLink(text: String?): String? {
        if (text.isNullOrBlank()) return null
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) {
            val url = matcher.group()
            // The prefix checks ignore case, so an upper-case scheme is kept as it is.
            if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
        } else {
            // Text with no web address is returned whole, just trimmed, so any non-blank text
            // still yields a non-null link.
            text.trim()
        }
    }

    /** The factory ViewModelLazy uses: the Hilt factory of ComponentBaseActivity. */
    fun getViewModelFactory(): ViewModelProvider.Factory = defaultViewModelProviderFactory

    /** Hilt's inject(): builds this activity's component once, when the context becomes available. */
    fun inject() {
        // The flag makes later calls do nothing, so generatedComponent runs at most once per
        // activity instance.
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    /**
     * Edge-to-edge on: content draws behind the system bars. Off: the root is padded by the bars'
     * insets.
     */
    fun setEdgeToEdge(enabled: Boolean) {
        // Passing false lets content draw behind the bars; passing true restores system fitting.
        WindowCompat.setDecorFitsSystemWindows(window, !enabled)
        val root = binding.root
        if (enabled) {
            // Removing the listener and zeroing the padding undoes the inset padding the other
            // branch may have applied.
            ViewCompat.setOnApplyWindowInsetsListener(root, null)
            root.setPadding(0, 0, 0, 0)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                // The insets are returned unconsumed so child views still receive them.
                insets
            }
        }
        // Requests a fresh inset pass, so the new listener runs at once rather than at the next
        // layout change.
        ViewCompat.requestApplyInsets(root)
    }

    /** Shows or hides the bottom navigation of the main screen, if it is in the back stack. */
    fun showBottomBar(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        forEachFragment(supportFragmentManager) { fragment ->
            if (fragment is MainFragment && fragment.view != null) {
                fragment.binding.bottomNavigation.visibility = visibility
            }
        }
    }

    /**
     * Depth-first over the whole fragment tree, each fragment before its children, so a
     * MainFragment nested under a NavHostFragment is found.
     */
    private fun forEachFragment(manager: FragmentManager, action: (Fragment) -> Unit) {
        for (fragment in manager.fragments) {
            action(fragment)
            forEachFragment(fragment.childFragmentManager, action)
        }
    }

    /** True while the floating-icon service is up. */
    fun isServiceRunning(): Boolean = OverlayService.isActive

    /**
     * Starts the floating-icon service, or stops it when it runs; [onToggled] gets the new state.
     * Without the overlay permission nothing starts and the state stays off.
     */
    fun toggleOverlayService(onToggled: (Boolean) -> Any?) {
        val intent = Intent(this, OverlayService::class.java)
        // A stop is reported as off at once, before the service's onDestroy has run.
        if (isServiceRunning()) {
            stopService(intent)
            onToggled(false)
        } else if (Settings.canDrawOverlays(this)) {
            startService(intent)
            onToggled(true)
        } else {
            onToggled(false)
        }
    }

    /** Connects billing and calls [onFetched] when the product details have been fetched. */
    fun fetchProducts(onFetched: () -> Unit) {
        // Each call creates a new BillingHelper and starts a new connection.
        val helper = BillingHelper(this)
        helper.billingCallback = {
            onFetched()
        }
        helper.startConnection()
    }

    /** Offers the rating sheet once, when nothing else covers the screen. */
    fun maybeShowInAppReview() {
        // Showing a dialog fragment after state is saved throws, so the method returns instead.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return
        if (AppPreferences.getBooleanPref(RATE_SHOWN_KEY)) return
        if (supportFragmentManager.findFragmentByTag(RATE_TAG) != null) return
        // Recorded before showing, so a sheet that is dismissed is never offered again. The tag
        // check above stops a second copy while one is showing.
        AppPreferences.setBooleanPref(RATE_SHOWN_KEY, true)
        RateusBottomSheetFragment().show(supportFragmentManager, RATE_TAG)
    }

    /** An ActivityResultLauncher for intents. */
    class IntentLauncher(private val launcher: ActivityResultLauncher<Intent>) :
        ActivityResultLauncher<Intent>() {

        /**
         * IntentLauncher forwards every call to the registered launcher, so it only fixes the
         * input type to Intent.
         */
        override fun launch(input: Intent, options: ActivityOptionsCompat?) =
            launcher.launch(input, options)

        override fun unregister() = launcher.unregister()

        override fun getContract(): ActivityResultContract<Intent, *> = launcher.contract
    }

    companion object {
        /**
         * [base] with the locale of the stored "lang" code, or [base] itself when none is stored.
         * Read straight from AppPreferences' file: AppPreferences may not be initialised yet here.
         */
        private fun withSavedLanguage(base: Context): Context {
            // packageName + "_preferences" is the file name of the default shared preferences.
            val prefs = base.getSharedPreferences(base.packageName + "_preferences", Context.MODE_PRIVATE)
            val lang = prefs.getString("lang", null)
            if (lang.isNullOrEmpty()) return base
            // setDefault also changes the process-wide default locale, so formatting elsewhere
            // follows the chosen language.
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val config = Configuration(base.resources.configuration)
            config.setLocale(locale)
            // The layout direction follows the locale, so right-to-left languages mirror the
            // layout.
            config.setLayoutDirection(locale)
            // This returns a new context; base itself keeps its old configuration.
            return base.createConfigurationContext(config)
        }

        private const val RATE_SHOWN_KEY = "in_app_review_shown"
        private const val RATE_TAG = "rate_us"

        /** True while MainActivity is not in the foreground. */
        @JvmField
        var isPaused = false

        /** Whether the post being downloaded holds several items. */
        @JvmField
        var multiPostMode = false
    }
}
