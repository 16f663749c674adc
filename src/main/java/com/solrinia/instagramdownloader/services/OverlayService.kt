package com.solrinia.instagramdownloader.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The floating-icon ("download without leaving Instagram") service, as far as the start path
 * needs it: its running state and the callbacks the overlay screens use. MainActivity starts and
 * stops it.
 */
class OverlayService : Service() {

    override fun onCreate() {
        super.onCreate()
        isActive = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isActive = true
        return START_STICKY
    }

    override fun onDestroy() {
        isActive = false
        firstCallback = null
        secondCallback = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Whether the bubble's extra buttons (open app / history) are out; the bubble view itself comes later. */
    var extraButtonsShown = false
        private set

    /** Shows or hides the bubble's extra buttons (a long press on the bubble shows them). */
    fun setExtraButtonsVisible(visible: Boolean) {
        extraButtonsShown = visible
    }

    companion object {
        /** True between onCreate and onDestroy of the service. */
        @JvmField
        var isActive = false

        /** Set by the overlay click handlers (from MainActivity.isPaused) before InvisibleActivity opens. */
        @JvmField
        var isRunning = false

        /** Gets true to refresh the downloading badge of the bubble. */
        @JvmField
        var firstCallback: ((Boolean) -> Unit)? = null

        /** Gets true while the download-limit dialog of InvisibleActivity is open, false when it closes. */
        @JvmField
        var secondCallback: ((Boolean) -> Unit)? = null
    }
}
