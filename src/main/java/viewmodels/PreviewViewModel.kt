package viewmodels

/** The activity-scoped InstagramViewModel (PreviewDataLoader reads this view model as one). */
typealias PreviewViewModel = app.download.InstagramViewModel
