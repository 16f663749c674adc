package app.context

/** The context FileDownloader holds: the same holder as s2.AppContextHolder. */
typealias AppContextHolder = s2.AppContextHolder
