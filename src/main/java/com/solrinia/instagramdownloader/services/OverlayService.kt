/*
 * Runs a foreground service that adds up to three windows to the WindowManager: a non-touchable
 * dismiss target, the draggable bubble and, on demand, a row of extra buttons. Touch handling
 * lives in BubbleTouchListener, and delayed fades run as OverlayFadeRunnable tasks on two
 * main-looper handlers. These helpers get the service itself and work through its public fields
 * and methods. The companion flags and callbacks are static, so other screens reach the live
 * service through them. onDestroy clears them, cancels every pending task and removes each window.
 */
package com.solrinia.instagramdownloader.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.download.OverlayBubbleView
import app.download.tasks.BubbleTouchListener
import app.download.tasks.OverlayClickListener
import app.download.tasks.OverlayFadeRunnable
import app.download.tasks.OverlayVisibilityListener
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import refs.BubbleState
import kotlin.math.hypot

/**
 * The floating download icon ("download without leaving Instagram"): a bubble drawn over other
 * apps. A tap opens InvisibleActivity (download of the copied link), a long press shows the extra
 * buttons (download / history), a drag moves it and snaps it to an edge, and a drop on the dismiss
 * target at the bottom stops the service. MainActivity starts and stops it.
 */
class OverlayService : Service() {

    @JvmField var windowManager: WindowManager? = null
    @JvmField var bubbleView: OverlayBubbleView? = null
    @JvmField var dismissView: View? = null
    private var extraButtonsView: View? = null
    private var dismissParams: WindowManager.LayoutParams? = null
    /**
     * Built at construction, before onCreate. overlayParams needs no Context, only Build.VERSION,
     * so this is possible here.
     */
    @JvmField var bubbleParams: WindowManager.LayoutParams = overlayParams(Gravity.TOP or Gravity.START)

    /**
     * Both handlers post to the main thread. onDestroy empties both so no fade or timeout outlives
     * the windows.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val delayHandler = Handler(Looper.getMainLooper())
    /** Fades the idle bubble (posted 2 s after each release). */
    @JvmField val dismissHideTask: Runnable = OverlayFadeRunnable(this, 2)
    /** Hides the extra buttons a while after they opened. */
    @JvmField val delayedTask: Runnable = OverlayFadeRunnable(this, 1)

    /**
     * savedX and savedY start at the bubble's first position from onCreate. bubbleX, bubbleY and
     * the touch start values are not set in this class.
     */
    @JvmField var savedX = 0
    @JvmField var savedY = 0
    @JvmField var bubbleX = 0
    @JvmField var bubbleY = 0
    @JvmField var touchStartX = 0f
    @JvmField var touchStartY = 0f
    /** Whether the extra buttons (download / history) are out. */
    @JvmField var extraButtonsShown = false
    /** True once the current gesture became a drag. */
    @JvmField var extraButtonsHidden = false
    /** True while the dragged bubble is over the dismiss target. */
    @JvmField var dragging = false
    /** While set, the idle bubble does not fade. */
    @JvmField var dismissDisabled = false
    /** Set while the limit dialog shows: the bubble stays fully visible near the top. */
    @JvmField var alwaysVisibleMode = false

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so MainActivity.isServiceRunning reads true as soon as
        // creation begins.
        isActive = true
        startInForeground()
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager = wm

        // Inflated without a parent because the window manager, not a view tree, holds it.
        val dismiss = LayoutInflater.from(this).inflate(R.layout.overlay_dismiss, null, false)
        dismiss.visibility = View.GONE
        dismiss.alpha = 0.7f
        val dParams = overlayParams(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // FLAG_NOT_TOUCHABLE lets touches pass through the target to the apps below. Whether the
        // bubble is over it is decided by distance in isBubbleOverDismiss.
        dParams.flags = dParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        // With BOTTOM gravity, y counts up from the bottom edge. isBubbleOverDismiss uses the same
        // margin to find the target's centre.
        dParams.y = dp(DISMISS_MARGIN_DP)
        wm.addView(dismiss, dParams)
        dismissView = dismiss
        dismissParams = dParams

        val bubble = OverlayBubbleView(this)
        // With TOP|START gravity, x and y are offsets from the top-left, so the bubble starts on
        // the left edge, 200 dp down.
        bubbleParams.x = 0
        bubbleParams.y = dp(200)
        savedX = bubbleParams.x
        savedY = bubbleParams.y
        bubble.setOnTouchListener(BubbleTouchListener(this, BubbleState()))
        wm.addView(bubble, bubbleParams)
        bubbleView = bubble

        // Stored in the companion so other components can reach the live service. onDestroy sets
        // both back to null.
        firstCallback = OverlayVisibilityListener(this, 0)
        secondCallback = OverlayVisibilityListener(this, 1)
        // The badge shows the downloads counted so far.
        firstCallback?.invoke(true)
        // The first fade comes 2 s after the bubble appears, the same delay as after each release.
        mainHandler.postDelayed(dismissHideTask, 2000L)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isActive = true
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // adds the windows again.
        return START_STICKY
    }

    override fun onDestroy() {
        isActive = false
        firstCallback = null
        secondCallback = null
        // Passing null removes every pending runnable and message, so no fade or timeout runs
        // against removed views.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        for (view in listOf(extraButtonsView, bubbleView, dismissView)) {
            // Only attached views are removed. runCatching swallows any exception from removeView
            // so the remaining views are still handled.
            if (view != null && view.isAttachedToWindow) {
                runCatching { windowManager?.removeView(view) }
            }
        }
        extraButtonsView = null
        bubbleView = null
        dismissView = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Shows the extra buttons beside the bubble (a long press), or removes them. */
    fun setExtraButtonsVisible(visible: Boolean) {
        val wm = windowManager ?: return
        // A pending auto-hide is cancelled first. A repeated show then restarts the 4 s timer, and
        // a hide leaves no stale timeout behind.
        delayHandler.removeCallbacks(delayedTask)
        if (visible) {
            // A second show while the buttons are out adds no second window. It only restarts the
            // timer.
            if (extraButtonsView == null) {
                val view = LayoutInflater.from(this).inflate(R.layout.overlay_extra_buttons, null, false)
                view.findViewById<View>(R.id.overlayDownloadButton)?.setOnClickListener(OverlayClickListener(this, 0))
                view.findViewById<View>(R.id.overlayHistoryButton)?.setOnClickListener(OverlayClickListener(this, 1))
                val params = overlayParams(Gravity.TOP or Gravity.START)
                val screenWidth = wm.defaultDisplay.width
                // Beside the bubble, on the side away from the edge it sits on.
                params.x = if (bubbleParams.x < screenWidth / 2) bubbleParams.x + dp(BUBBLE_DP + 4) else maxOf(0, bubbleParams.x - dp(EXTRA_WIDTH_DP))
                params.y = bubbleParams.y
                wm.addView(view, params)
                extraButtonsView = view
            }
            extraButtonsShown = true
            // The buttons hide themselves after EXTRA_BUTTONS_MS unless shown again before then.
            delayHandler.postDelayed(delayedTask, EXTRA_BUTTONS_MS)
        } else {
            extraButtonsView?.let { runCatching { wm.removeView(it) } }
            extraButtonsView = null
            extraButtonsShown = false
            animateBubbleScale(false)
            // In always-visible mode the fade is not rescheduled, so the bubble stays at full
            // opacity.
            if (!alwaysVisibleMode) {
                mainHandler.removeCallbacks(dismissHideTask)
                mainHandler.postDelayed(dismissHideTask, 2000L)
            }
        }
    }

    /** Grows the bubble a little while it is pressed; back to its size when [pressed] is false. */
    fun animateBubbleScale(pressed: Boolean) {
        // The scale is 1.1 while pressed and 1.0 otherwise, animated over 150 ms. Both calls scale
        // about the view's pivot.
        val scale = if (pressed) 1.1f else 1.0f
        bubbleView?.animate()?.scaleX(scale)?.scaleY(scale)?.setDuration(150L)?.start()
    }

    /** Shows the dismiss target (while a drag goes on) or hides it. */
    fun setDismissVisible(visible: Boolean) {
        val view = dismissView ?: return
        view.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            // Hiding also restores the resting alpha and clears dragging, so the next drag starts
            // outside the target.
            view.alpha = 0.7f
            dragging = false
        }
    }

    /** Whether the bubble's centre is within reach of the dismiss target's centre. */
    fun isBubbleOverDismiss(): Boolean {
        val display = windowManager?.defaultDisplay ?: return false
        // Example at density 2 on a 1080×2400 display: half is 45 and the target centre is (540,
        // 2400 − 96 − 64) = (540, 2240). A bubble at (495, 2195) has its centre there, distance 0,
        // within the 144 px reach.
        val half = dp(BUBBLE_DP) / 2f
        val bubbleCenterX = bubbleParams.x + half
        val bubbleCenterY = bubbleParams.y + half
        val dismissCenterX = display.width / 2f
        val dismissCenterY = display.height - dp(DISMISS_MARGIN_DP) - dp(DISMISS_DP) / 2f
        return hypot(bubbleCenterX - dismissCenterX, bubbleCenterY - dismissCenterY) <= dp(DISMISS_REACH_DP)
    }

    /** A short buzz (entering the dismiss target). */
    fun vibrate(millis: Long) {
        // The safe cast yields null when no vibrator service is returned, and the method then does
        // nothing.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (!vibrator.hasVibrator()) return
        // VibrationEffect exists from Android O. Older versions take the duration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }

    /**
     * Converts dp to pixels, truncating. At density 2.625, 45 dp is 118.125, so the result is 118
     * px.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /** A wrap-content window over other apps that takes no focus (the keyboard stays with the app below). */
    private fun overlayParams(gravity: Int): WindowManager.LayoutParams {
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on. Older
        // versions use TYPE_PHONE.
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).also { it.gravity = gravity }
    }

    /** The ongoing notice that keeps the icon alive while the app is in the background; a tap opens the app. */
    private fun startInForeground() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.overlay_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // The request code is NOTIFICATION_ID. FLAG_UPDATE_CURRENT refreshes an existing matching
        // intent, and FLAG_IMMUTABLE stops the sender from altering it.
        val open = PendingIntent.getActivity(
            this, NOTIFICATION_ID, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_sync)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.overlay_notification_text))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
        // Foreground service types exist from Android Q. On older versions 0 is passed, meaning no
        // type.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        // runCatching keeps onCreate going, so the windows are still added, if the system refuses
        // the foreground start.
        runCatching { ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type) }
    }

    companion object {
        private const val CHANNEL_ID = "overlay_icon"
        /**
         * Also used as the request code of the notification's PendingIntent.
         */
        private const val NOTIFICATION_ID = 4101
        private const val BUBBLE_DP = 45
        private const val DISMISS_DP = 64
        private const val DISMISS_MARGIN_DP = 48
        private const val DISMISS_REACH_DP = 72
        private const val EXTRA_WIDTH_DP = 160
        private const val EXTRA_BUTTONS_MS = 4000L

        /** True between onCreate and onDestroy of the service. */
        @JvmField
        var isActive = false

        /** Set by the overlay click handlers (from MainActivity.isPaused) before InvisibleActivity opens. */
        @JvmField
        var isRunning = false

        /** Gets true to refresh the downloading badge of the bubble (OverlayVisibilityListener 0). */
        @JvmField
        var firstCallback: ((Boolean) -> Unit)? = null

        /** Gets true while the download-limit dialog of InvisibleActivity is open, false when it closes (OverlayVisibilityListener 1). */
        @JvmField
        var secondCallback: ((Boolean) -> Unit)? = null
    }
}
