package callbacks

/** Same class as app.clicks.ItemClickCallback (MediaAdapter's profile-list callback). */
typealias ItemClickCallback = app.clicks.ItemClickCallback
