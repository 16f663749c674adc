package viewmodel

/** The batch screens' view model, app.download2.DownloadViewModel. */
typealias DownloadViewModel = app.download2.DownloadViewModel
