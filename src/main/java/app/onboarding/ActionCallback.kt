package app.onboarding

/** What runs once the on-boarding interstitial has made its impression or failed to show. */
typealias ActionCallback = () -> Unit
