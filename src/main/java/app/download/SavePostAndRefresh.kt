/*
 * Saves a download record, then inserts its media items in a separate coroutine on the view model
 * scope, so this function can return before that insert ends.
 */
package app.download

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

suspend fun InstagramViewModel.SavePostAndRefresh(url: String, stories: String, platform: String, flagged: Boolean, thumbnail: String, contentPath: String, description: String, media: List<app.media.MediaUrl>) {
    dbRepository.saveDownloadRecord(url, stories, platform, flagged, "", thumbnail, contentPath, false, description)
    viewModelScope.launch {
        dbRepository.insertMediaItemFields(media)
    }
}
