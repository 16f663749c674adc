/*
 * Receives a finished download's details and saves them in the background. When refreshAction is
 * true, it also bumps the stored badge count and runs DownloadCompletedLambda on the main thread.
 */
package app.download

import android.util.Log
import com.solrinia.instagramdownloader.ui.MainActivity
import app.analytics.contracts.ShareEvents
import app.download.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadCompleteCallback(
    private val mainActivity: MainActivity
) : ShareEvents {

    override fun report(
        refreshAction: Boolean,
        mediaItemID: Any?,
        profileId: String,
        postId: String,
        profilePic: String,
        profileName: String,
        url: String,
        postURl: String,
        thumbnail: String,
        downloadID: Any?,
        isVideo: Boolean,
        path: String,
        caption: String
    ) {
        Log.d("iqwoeuoquiwe", "downloadCompleteCallback: postId 0: $postId")
        // downloadID and mediaItemID are cast first. A non-String value throws here, before
        // anything is saved or counted. The save itself runs on IO and is not awaited.
        val savedDownloadId = downloadID as String
        val savedMediaItemId = mediaItemID as String
        CoroutineScope(Dispatchers.IO).launch {
            SaveMediaDownloadCoroutine(
                mainActivity,
                profileId,
                postId,
                profilePic,
                savedDownloadId,
                postURl,
                profileName,
                thumbnail,
                isVideo,
                savedMediaItemId,
                url,
                path,
                caption
            ).run()
        }

        // Only refreshing reports count toward the badge. A count of 2 becomes 3, which makes
        // ClipboardDownloadProcessor show its limit dialog on the next link when e_2.b is false.
        if (refreshAction) {
            val downloadingBadgeCount = AppPreferences.getDownloadingBadgeCount()
            val newBadgeCount = downloadingBadgeCount + 1

            AppPreferences.editor.putInt("DOWNLOADING_BADGE_COUNT", newBadgeCount)
            AppPreferences.editor.apply()

            // The Main launch is not awaited either, so report returns before the save or the UI
            // update finishes.
            CoroutineScope(Dispatchers.Main).launch {
                DownloadCompletedLambda(mainActivity, null).invokeSuspend(Unit)
            }
        }
    }
}
