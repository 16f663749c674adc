package B7

/** Same class as app.download.AppPreferences. */
typealias AppPreferences = app.download.AppPreferences
