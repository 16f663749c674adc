/*
 * Runs a freshly made RequestNotificationPermission and suspends until it returns.
 */
package app.download

/**
 * Runs when the system notification permission is in place (below Android 13, or already granted):
 * as in CheckNotificationPermission's granted branch, the push SDK then makes its own request.
 */
class NotificationPermissionGrantedAction {
    suspend fun run() {
        RequestNotificationPermission().run()
    }
}
