package T6

/** Same class as app.media.PostDownloadIds (row of the download_id table). */
typealias PostDownloadIds = app.media.PostDownloadIds
