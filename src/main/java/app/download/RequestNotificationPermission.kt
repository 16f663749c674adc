/*
 * Requests notification permission through the OneSignal SDK with its boolean flag set to true.
 */
package app.download

import com.onesignal.OneSignal

   class RequestNotificationPermission  {

    suspend fun run() {


        val notifications = OneSignal.Notifications

        notifications.requestPermission(true)


    }
}
