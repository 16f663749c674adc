package app.downloads.jobs

import app.download.InstagramViewModel
import app.downloadstate.DownloadsLoadedState
import app.state.DownloadStatus
import app.downloadstate.DownloadsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The Downloads tab's state as DownloadsViewModelObserver reads it: the stored posts, or EMPTY. */
val InstagramViewModel.state: Flow<DownloadsState>
    get() = dbRepository.getAllPostsFlow().map { if (it.isEmpty()) DownloadStatus.EMPTY else DownloadsLoadedState(it) }
