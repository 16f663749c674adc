/*
 * Shows a full-screen notice whose button and whose back action both end the app.
 * closeAppOnTampering finishes every activity in this task and then exits the process, so the user
 * cannot return to any earlier screen.
 */
package com.solrinia.instagramdownloader.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.solrinia.instagramdownloader.databinding.ActivityTemperedBinding
import app.factory.DispatchingFunction
import app.ui.listeners.DispatchClickListener
import kotlin.system.exitProcess

/**
 * The screen LauncherActivity opens instead of the app when TamperDetector fires: a notice and a
 * button that closes the app. Back closes the app too.
 */
class TemperedActivity : AppCompatActivity() {

    /** Built by DispatchingFunction kind 20 from the tampered-device layout. */
    private val binding: ActivityTemperedBinding by lazy {
        DispatchingFunction(this, 20).invoke() as ActivityTemperedBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // DispatchClickListener kind 8 calls closeAppOnTampering().
        binding.button.setOnClickListener(DispatchClickListener(this, 8))
        // The callback is enabled from the start and tied to this activity's lifecycle, so Back
        // never leads to a previous screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeAppOnTampering()
            }
        })
    }

    /** Closes every screen of the app and ends its process; never returns. */
    fun closeAppOnTampering(): Nothing {
        finishAffinity()
        // finishAffinity first finishes the activities below this one in the task. exitProcess
        // then ends the process with status 0, a normal exit.
        exitProcess(0)
    }
}
