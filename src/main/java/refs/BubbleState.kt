/*
 * Keeps one flag in an object so that a listener and a runnable can both read and change it.
 */
package refs

/**
 * The floating bubble's press flag, shared by its touch listener and its long-press runnable:
 * set once a long press has taken the gesture, so the release does not count as a tap.
 */
class BubbleState {
    @JvmField
    var clicked: Boolean = false
}
