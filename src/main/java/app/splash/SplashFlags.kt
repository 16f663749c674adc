package app.splash

/** Process-wide splash state: whether the splash is showing, and whether its ad flow is blocked. */
object SplashFlags {
    /** True while the splash screen is on screen and waiting for its ad or timer. */
    @JvmField
    var active: Boolean = false

    /** When true, the splash skips its interstitial and goes straight on to home. */
    @JvmField
    var blocked: Boolean = false
}
