/*
 * Adapts a plain function to LiveData's Observer; whatever the function returns is discarded.
 */
package observers

import androidx.lifecycle.Observer

/** A LiveData Observer that hands each value to a function. */
class LambdaObserver(@JvmField val block: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
