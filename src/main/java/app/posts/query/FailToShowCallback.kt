/*
 * Returns at once whatever the flag says, and kind changes nothing, so every instance behaves
 * alike.
 */
package app.posts.query

/**
 * The capture-free "ad failed to show" callbacks of the interstitial calls, merged by kind
 * (6, 7, 11, 12, 13, 22, 23). None of them captures anything, so none has work to do: the screen
 * carries on by the success callback and navigation the caller already started.
 */
class FailToShowCallback(val kind: Int) : (Boolean) -> Unit {
    override fun invoke(failed: Boolean) {
    }
}
