package B7

/** Same class as app.download.ShareUtils. */
typealias ShareUtils = app.download.ShareUtils
