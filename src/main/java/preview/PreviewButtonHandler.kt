package preview

// The preview arrows' handler under the name VideoPagerAdapter imports (one class with the batch preview's).
typealias PreviewButtonHandler = app.preview.listeners.NavigationClickHandler
