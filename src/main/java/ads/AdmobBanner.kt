package ads

/** The banner loader (app.ads.ActivityHolder), under the name the main screen uses. */
typealias AdmobBanner = app.ads.ActivityHolder
