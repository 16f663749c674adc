/*
 * A callback taking a Boolean; every kind, with either flag value, falls to the else branch and
 * returns without doing anything.
 */
package app.common

// R8 merge of capture-free (Boolean) callbacks. Kind 25 is the profile screen's video-play interstitial
// failing to show (ProfileOpenItemCoroutine): navigation already happened, nothing is left to do.
class CallbackAction(@JvmField val kind: Int) : (Boolean) -> Unit {
    override fun invoke(failed: Boolean) {
        when (kind) {
            else -> Unit
        }
    }
}
