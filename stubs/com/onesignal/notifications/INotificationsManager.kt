// Stands for com.onesignal.notifications.INotificationsManager (OneSignal SDK v5).
package com.onesignal.notifications

interface INotificationsManager {
    val permission: Boolean

    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean
}
