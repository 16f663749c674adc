package tasks

/** The home screen's last downloaded item: a row of media_items (app.media.MediaItem). */
typealias DownloadTask = app.media.MediaItem
