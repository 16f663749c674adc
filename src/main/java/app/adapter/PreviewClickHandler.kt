/*
 * One click listener serves many screens, choosing its action by the integer kind. It casts the
 * untyped target and data to whatever that kind expects, so a mismatched pair throws
 * ClassCastException when clicked. Kinds 0 to 4 forward to adapter callbacks. Kinds 5 to 9 and the
 * fallback act on a fragment, with data as the hosting activity where one is needed. Any kind
 * outside 0 to 9 runs the settings branch.
 */
package app.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.LauncherActivity
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment
import com.solrinia.instagramdownloader.ui.fragments.browser.BrowserFragment
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.ui.fragments.languages.LanguagesFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import com.solrinia.instagramdownloader.ui.fragments.onboarding.OnboardingFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment
import com.solrinia.instagramdownloader.ui.fragments.settings.SettingsFragment
import com.solrinia.instagramdownloader.utils.VideoUrls
import app.R
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.factory.ItemSelectListener
import app.download.AppPreferences
import app.media.MediaItem
import app.media.Profile
import app.navigation.NavigationUtils
import java.util.Locale

class PreviewClickHandler(val kind: Int, val target: Any, val data: Any): View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> (target as DownloadedItemAdapter).onOptionsClicked.invoke(data as DownloadedItem)
            1 -> {
                // Flips this entry's selection before counting, so the count includes the tap.
                // With two entries already selected, selecting a third reports 3.
                val videoUrls = target as VideoUrls; videoUrls.isSelected = !videoUrls.isSelected;
                val adapter = data as MediaAdapter
                (adapter.onItemClicked as ItemSelectListener).invoke( adapter.itemList.filter { (it as VideoUrls).isSelected }.size)
                // Every row is redrawn because the selection count and row states may all change.
                adapter.notifyDataSetChanged()
            }
            2 -> (target as MediaAdapter).onItemClicked.invoke(data as MediaItem)
            3 -> (target as MediaAdapter).onItemClicked.invoke(data as Profile);
            4 -> (target as SingleProfileDownloadsAdapter).onOptionsClicked.invoke(data as DownloadedItem)
            // Does nothing until the progress bar is full. With max 100 and progress 60, the tap
            // is ignored.
            5 -> { (target as SplashFragment).run { if( binding.progressBar.progress == binding.progressBar.max) { AnalyticsLogger.logEvent("splash_lets_start_clicked") ; navigateNext() } } }
            // The stored "lang" preference falls back to the device locale's language. Choosing
            // the language already in effect only shows a toast.
            6 -> { (target as LanguagesFragment).run { if(languageCode != (AppPreferences.getStringPref("lang", Locale.getDefault().language ?: "en"))) {
                AppPreferences.setStringPref("lang", languageCode) ;
                AppPreferences.setStringPref("langName", languageName) ;
                (data as FragmentActivity).run { startActivity(Intent(this, LauncherActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) });
                    overridePendingTransition(0, 0) } }
                else Toast.makeText(data as FragmentActivity, getString(R.string.you_are_already_using_this_language), Toast.LENGTH_SHORT).show() } }
            // Logs an event that depends on which fragment is current, and logs nothing for other
            // fragments. If a launch intent exists for the fixed package, that app is opened.
            // Otherwise a web page is opened with ACTION_VIEW. Any exception from either start
            // shows the not-installed toast.
            7 -> { when ((target as MainFragment).currentFragment) { is HomeFragment -> { AnalyticsLogger.logEvent("home_insta_icon") }; is BrowserFragment -> { AnalyticsLogger.logEvent("browser_insta_icon") }; is DownloadsFragment -> { AnalyticsLogger.logEvent("download_insta_icon") }; else -> {} }
                (data as FragmentActivity).apply { try { packageManager.getLaunchIntentForPackage("com.instagram.android")?.let { startActivity(it) } ?: run { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/"))) } } catch (e: Exception) { Toast.makeText(this, getString(R.string.instagram_is_not_installed), Toast.LENGTH_SHORT).show() }; } }
            // On the first page, a tap only moves to the second page. From any later page, it
            // hands off to proceedWhenOnline.
            8 -> { (target as OnboardingFragment).run { if (binding.viewPager.currentItem == 0) { binding.viewPager.currentItem = 1 } else { proceedWhenOnline(data as FragmentActivity) } } }
            // getOrNull turns a missing post, a missing list or an out-of-range position into a
            // silent no-op.
            9 -> { (target as BatchPreviewFragment).run { viewModel.userPost?.video_urls?.getOrNull(viewModel.currentPosition)?.let { startDownload(it, data as FragmentActivity) } } }
            else -> { AnalyticsLogger.logEvent("setting_batch_download_clicked") ; if (!com.bumptech.glide.e_2.noProfileFound) NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(target as SettingsFragment), ActionOnlyNavDirections(R.id.downloadsFragmentProfiles)) else Toast.makeText(data as FragmentActivity, "No profile found, try downloading instagram reels.", Toast.LENGTH_SHORT).show() }
        }
    }
}
