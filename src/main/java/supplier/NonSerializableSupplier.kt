/*
 * Computes a value once from the delegate, returns it on every later call, and drops the delegate
 * so it can be garbage-collected.
 */
package supplier

import com.google.common.base.Supplier

// Stands for Guava's Suppliers.NonSerializableMemoizingSupplier: computes the delegate's value once
// (thread-safe) and then drops the delegate.
class NonSerializableSupplier(delegate: Supplier<Any?>) : Supplier<Any?> {
    @Volatile
    private var delegate: Supplier<Any?>? = delegate
    private var value: Any? = null

    /**
     * The volatile delegate is read without the lock, and because value is written before delegate
     * is set to null, the plain read of value is enough once delegate is null. A throwing delegate
     * stays set, so the next call retries; a null result is cached like any other.
     */
    override fun get(): Any? {
        if (delegate != null) {
            synchronized(this) {
                val pending = delegate
                if (pending != null) {
                    val computed = pending.get()
                    value = computed
                    delegate = null
                    return computed
                }
            }
        }
        return value
    }

    override fun toString(): String {
        val pending = delegate
        return "Suppliers.memoize(" + (pending ?: "<supplier that returned $value>") + ")"
    }
}
