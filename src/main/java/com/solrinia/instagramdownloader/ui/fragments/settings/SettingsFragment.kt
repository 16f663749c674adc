/*
 * Settings screen: a single binding is inflated lazily and reused, its buttons are wired to three
 * listener classes, and observeSettings runs on the main dispatcher. onResume re-reads the stored
 * language name each time the screen returns, so a change made elsewhere shows up without
 * recreating the view.
 */
package com.solrinia.instagramdownloader.ui.fragments.settings

import app.adapter.PreviewClickHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.e_2

import com.solrinia.instagramdownloader.databinding.FragmentSettingsBinding

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import listeners.ActivityClickListener

import settings.SettingsClickListener
import settingsui.observeSettings

import utils.Prefs

import app.download.InstagramViewModel
import app.download.DownloadViewModel

class SettingsFragment : Fragment() {

    val mainViewModel: InstagramViewModel by activityViewModels()
    val historyViewModel: DownloadViewModel by activityViewModels()

    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView returns
     * this same root.
     */
    val binding: FragmentSettingsBinding by lazy {
        FragmentSettingsBinding.inflate(layoutInflater)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // btnAdView is hidden whenever e_2.b is true and shown otherwise.
        binding.btnAdView.visibility = if (e_2.b) View.GONE else View.VISIBLE

        // With no activity, no listeners are set, but the observer below is still launched.
        val currentActivity = activity
        if (currentActivity != null) {
            // Each listener gets an int that selects its action within its class; the same int in
            // different classes is unrelated.
            binding.btnPrivacyPolicy.setOnClickListener(PreviewClickHandler(11, this, currentActivity))
            binding.btnRateUs.setOnClickListener(SettingsClickListener(this, 0))
            binding.btnMoreApps.setOnClickListener(SettingsClickListener(this, 1))
            binding.btnSupport.setOnClickListener(SettingsClickListener(this, 2))
            binding.btnAdView.setOnClickListener(SettingsClickListener(this, 3))
            binding.btnShareWithFriends.setOnClickListener(SettingsClickListener(this, 4))
            binding.btnTermsConditions.setOnClickListener(ActivityClickListener(currentActivity, 5))
            binding.btnContactUs.setOnClickListener(ActivityClickListener(currentActivity, 6))
            binding.btnFeedback.setOnClickListener(ActivityClickListener(currentActivity, 7))
            binding.btnLogout.setOnClickListener(SettingsClickListener(this, 5))
            binding.btnLanguage.setOnClickListener(SettingsClickListener(this, 6))
        }

        // Dispatchers.Main keeps the observer on the UI thread, where it can touch views.
        lifecycleScope.launch(Dispatchers.Main) {
            observeSettings(this@SettingsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Название языка берется из настроек, по умолчанию - системная локаль
        val text = binding.selectedAppNameTv.text
        val displayName = Locale.getDefault().displayName
        // The text is replaced only when it differs from the stored "langName"; with nothing
        // stored, an en_US locale yields "English (United States)".
        if (text != Prefs.getString("langName", displayName ?: "English")) {
            val currentDisplayName = Locale.getDefault().displayName
            binding.selectedAppNameTv.text = Prefs.getString("langName", currentDisplayName ?: "English")
        }
    }



}
