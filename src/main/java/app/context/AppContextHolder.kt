package app.context

/** The context FileDownloader holds: the same holder as app.fetch.AppContextHolder. */
typealias AppContextHolder = app.fetch.AppContextHolder
