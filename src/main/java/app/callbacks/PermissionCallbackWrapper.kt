/*
 * Subclasses may override onResult; the base class passes the boolean on as an Any? value.
 */
package app.callbacks

/** Carries a permission request's result (true when every permission was granted) to a callback. */
open class PermissionCallbackWrapper(@JvmField val callback: (Any?) -> Any?) {
    open fun onResult(granted: Boolean) {
        callback(granted)
    }
}
