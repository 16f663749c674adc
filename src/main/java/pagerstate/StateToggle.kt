/*
 * Single-method interface; refresh receives whether the change should be animated.
 */
package pagerstate

/**
 * Stands for the target of CallbackDispatcher kind 1 (a pager state holder R8 merged there; not
 * identified): only the member the dispatcher calls on scroll-state and page changes.
 */
interface StateToggle {
    fun refresh(animate: Boolean)
}
