package viewmodel

/** The activity-scoped InstagramViewModel (same as viewmodels.MainViewModel). */
typealias MainViewModel = app.download.InstagramViewModel
