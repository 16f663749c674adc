/*
 * Every kind reaches the single else branch and does nothing, so kind only tells instances apart.
 */
package app.callbacks

/**
 * Capture-free callbacks in one class. Kind 4 is what the profile screen's media sheet runs after a
 * delete (the sheet's own list refresh does the work), kind 5 what runs after the video-play
 * interstitial (navigation already happened before it): both have nothing left to do.
 */
class NoOpCallback(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> Unit
        }
    }
}
