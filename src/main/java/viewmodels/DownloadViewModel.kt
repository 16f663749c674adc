package viewmodels

/** The batch screens' view model, app.download.DownloadViewModel (settings, lastUrl, retryCount, downloadMedia). */
typealias DownloadViewModel = app.download.DownloadViewModel
