// Stands for com.onesignal.OneSignal (OneSignal SDK v5): no push service; permission answers come from the system.
package com.onesignal

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.onesignal.notifications.INotificationsManager

object OneSignal {
    private const val TAG = "OneSignal"

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    val isInitialized: Boolean
        get() = appContext != null

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        appContext = context.applicationContext
        Log.i(TAG, "initWithContext $appId (no push service in this build)")
    }

    @JvmStatic
    val Notifications: INotificationsManager = object : INotificationsManager {
        override val permission: Boolean
            get() {
                val context = appContext ?: return false
                val manager = context.getSystemService(NotificationManager::class.java) ?: return false
                return manager.areNotificationsEnabled()
            }

        // Shows no prompt and ignores fallbackToSettings, unlike the SDK, which can ask the user;
        // this only returns the current system permission.
        override suspend fun requestPermission(fallbackToSettings: Boolean): Boolean = permission
    }
}
