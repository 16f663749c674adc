/*
 * Shows a crash screen: on creation it sets e_2.isOwnScreenShowing, draws edge to edge, shows its
 * layout, logs an analytics event and writes the "crash_info" intent extra to the log, then
 * attaches a DispatchClickListener with code 7 to the button.
 */
package com.solrinia.instagramdownloader.ui

import com.solrinia.instagramdownloader.databinding.ActivityCrashBinding

import android.os.Bundle
import android.util.Log
import android.view.View

import com.bumptech.glide.e_2

import androidx.activity.enableEdgeToEdge

import base.BaseActivity

import app.analytics.AnalyticsLogger
import app.ui.listeners.DispatchClickListener

class CrashActivity : BaseActivity() {
    private val binding: ActivityCrashBinding by lazy {
        ActivityCrashBinding.inflate(layoutInflater)
    }

    companion object {
        val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // e_2.isOwnScreenShowing stays true only while this screen exists; onDestroy resets it to false, so the two
        // assignments must stay paired.
        e_2.isOwnScreenShowing = true
        enableEdgeToEdge()
        setContentView(binding.root)
        AnalyticsLogger.logEvent("crash_activity_on_create")
        // getStringExtra gives null when the extra is missing, and the string template then logs
        // the text "null".
        val crashInfo = intent.getStringExtra("crash_info")
        Log.i("xfcgvhjbknlm", "onCreate: $crashInfo")

        binding.button.setOnClickListener(DispatchClickListener(this, 7))

    }

    override fun onDestroy() {
        super.onDestroy()
        e_2.isOwnScreenShowing = false

    }

}
