/*
 * Computes a value once from the delegate under a lock and keeps it. value and the flag are
 * transient, so a deserialized copy starts uncomputed and calls the delegate again.
 */
package supplier

import com.google.common.base.Supplier
import java.io.Serializable

// Stands for Guava's Suppliers.MemoizingSupplier: computes the delegate's value once (thread-safe)
// and keeps it; serializable when the delegate is.
class SerializableSupplier(@JvmField val delegate: Supplier<Any?>) : Supplier<Any?>, Serializable {
    @Volatile
    @Transient
    private var initialized = false

    @Transient
    private var value: Any? = null

    /**
     * The volatile flag is written after value, so a reader that sees true also sees value. A
     * throwing delegate leaves the flag false, and the next call retries.
     */
    override fun get(): Any? {
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    val computed = delegate.get()
                    value = computed
                    initialized = true
                    return computed
                }
            }
        }
        return value
    }

    override fun toString(): String =
        "Suppliers.memoize(" + (if (initialized) "<supplier that returned $value>" else delegate) + ")"

    private companion object {
        private const val serialVersionUID = 0L
    }
}
