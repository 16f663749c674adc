package app.download

import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class CheckUrlAndNavigate  (
    private val url: String?,

    private val activity: MainActivity
)  {

   suspend fun run() {

        // A null url counts as not openable and skips the database lookup.
        val canOpen = if (url != null) {

            val viewModel = activity.viewModel.value

            // The url is a media id from a download notification: its row and its file must exist.
            viewModel.dbRepository.mediaItemDao.getMediaById(url)?.let { File(it.filePath).exists() } == true

        } else false


        // Navigation and toasts run on the main thread. The lookup runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            // An empty id only arrives together with canOpen false.
            HandleMediaNavigation(canOpen, activity, url ?: "").run()
        }

   }
    }
