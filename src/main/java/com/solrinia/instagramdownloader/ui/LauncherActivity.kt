/*
 * Routes app launches. If TamperDetector reports tampering, it logs an event, starts
 * TemperedActivity and returns. Otherwise, and also when the check throws, it forwards the launch
 * intent's action, data and extras to MainActivity and finishes.
 */
package com.solrinia.instagramdownloader.ui

import app.analytics.AnalyticsLogger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import security.TamperDetector

class LauncherActivity : Activity() {
    private val tamperEvent = "device_is_tampered"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (TamperDetector.isTampered()) {
                AnalyticsLogger.logEvent(tamperEvent)
                startActivity(Intent(this, TemperedActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK clears the existing task, this activity included,
                    // so Back cannot return to it.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                return
            }
        } catch (e: Exception) {
            // A failing check is only logged, so the code falls through to the normal launch.
            Log.e("TamperDetection", "Message: ${e.message} Cause: ${e.cause}")
        }
        Intent(this, MainActivity::class.java).apply {
            action = intent?.action
            data = intent?.data
            intent?.extras?.let { putExtras(it) }
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the stack and
            // hands it this intent, instead of creating a second instance.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(this)
            finish()
        }
    }
}
