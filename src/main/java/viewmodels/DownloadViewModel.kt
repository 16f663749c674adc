package viewmodels

/** The batch screens' view model, app.download2.DownloadViewModel (settings, lastUrl, retryCount, downloadMedia). */
typealias DownloadViewModel = app.download2.DownloadViewModel
