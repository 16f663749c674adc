/*
 * One class implements three function types, so a single instance fits any caller's arity. Each
 * overload only logs the kind and whatever values it received.
 */
package app.batchdownload

import android.util.Log

/**
 * Callbacks that capture nothing (an ad closed, a sheet action done, an ad that could not show):
 * the screens that pass them have nothing left to do, so each one only records that it ran.
 * It can be called with no, one or two values, as each caller expects.
 */
class CompletionCallback(@JvmField val kind: Int) : () -> Unit, (Any?) -> Unit, (Any?, Any?) -> Unit {

    override fun invoke() {
        Log.d(TAG, "kind $kind done")
    }

    override fun invoke(value: Any?) {
        Log.d(TAG, "kind $kind done: $value")
    }

    override fun invoke(first: Any?, second: Any?) {
        Log.d(TAG, "kind $kind done: $first, $second")
    }

    private companion object {
        const val TAG = "CompletionCallback"
    }
}
