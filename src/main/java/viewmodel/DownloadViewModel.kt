package viewmodel

/** The batch screens' view model, app.download.DownloadViewModel. */
typealias DownloadViewModel = app.download.DownloadViewModel
