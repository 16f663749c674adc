/*
 * A mutable holder with one untyped public field, which stays null until it is set.
 */
package androidx.lifecycle

/**
 * A lifecycle-library holder whose one field [m] a deferred action (DispatchingFunction kind 14)
 * releases; what the field held is not known from the callers.
 */
class i_2 {
    @JvmField
    var m: Any? = null
}
