package app.download.tasks

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.services.DownloaderWorkerr
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.delay
import refs.ValueRef

class ForegroundNotificationTask(
    private val worker: DownloaderWorkerr,
    private val pendingIntentRef: ValueRef
) {
    /**
     * Waits 1.5 s, then builds the notification used while downloading and stores it in worker.builder.
     * The PendingIntent is also left in pendingIntentRef.value.
     */
    suspend fun run() {
        delay(1500)
        val context = worker.applicationContext
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("isfromnotify", true)
        // FLAG_UPDATE_CURRENT makes repeated runs with request code 2586 reuse one pending intent
        // and refresh its extras.
        pendingIntentRef.value = PendingIntent.getActivity(
            context,
            2586,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, "IG_Downloader")
        builder.setPriority(-1)
        builder.setSmallIcon(R.drawable.ic_smcicon)
        builder.setColor(ContextCompat.getColor(context, R.color.azure))
        builder.setContentTitle("IG Downloader")
        // pendingIntentRef.value was just set to a PendingIntent, so this cast holds.
        builder.setContentIntent(pendingIntentRef.value as PendingIntent?)
        builder.setAutoCancel(true)
        builder.setContentText(context.getString(R.string.starting_download))
        worker.builder = builder
    }
}
