package app.download.tasks

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.services.DownloaderWorkerr
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.delay
import refs.DownloadRequest

class ForegroundNotificationTask(
    private val w: DownloaderWorkerr,
    private val h: DownloadRequest
) {
    /**
     * Waits 1.5 s, then builds the notification used while downloading and stores it in w.builder.
     * The PendingIntent is also left in h.value.
     */
    suspend fun run() {
        delay(1500)
        val x = w.applicationContext
        val intent = Intent(x, MainActivity::class.java)
        intent.putExtra("isfromnotify", true)
        // FLAG_UPDATE_CURRENT makes repeated runs with request code 2586 reuse one pending intent
        // and refresh its extras.
        h.value = PendingIntent.getActivity(
            x,
            2586,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val n = NotificationCompat.Builder(x, "IG_Downloader")
        n.setPriority(-1)
        n.setSmallIcon(R.drawable.ic_smcicon)
        n.setColor(ContextCompat.getColor(x, R.color.azure))
        n.setContentTitle("IG Downloader")
        // h.value was just set to a PendingIntent, so this cast holds.
        n.setContentIntent(h.value as PendingIntent?)
        n.setAutoCancel(true)
        n.setContentText(x.getString(R.string.starting_download))
        w.builder = n
    }
}
