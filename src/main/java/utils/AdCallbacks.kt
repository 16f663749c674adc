package utils

/** Hooks around the on-boarding interstitial. */
object AdCallbacks {
    /** Runs when the on-boarding screen goes on without showing its interstitial. */
    @JvmStatic
    var onAdSkipped: () -> Unit = {}
}
