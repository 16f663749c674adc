package app.downloadstate

import app.media.CompletePostInfo

// The Downloads tab's states as DownloadsStateCollector names them (InstagramViewModel.state):
// the stored posts, or LOADING / EMPTY (the tree's app.state.DownloadStatus).
typealias DownloadsState = Any

/** The stored posts, with their media items. */
class DownloadsLoadedState(@JvmField val items: List<CompletePostInfo>)
