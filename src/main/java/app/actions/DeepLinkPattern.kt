package app.actions

// Stands for androidx.navigation.NavDeepLink (uri pattern, action, mime type).
typealias DeepLinkPattern = androidx.navigation.NavDeepLink
