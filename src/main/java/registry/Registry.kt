/*
 * Keeps key-value pairs in a concurrent map. register and unregister return the value previously
 * held for the key, or null if there was none.
 */
package registry

import java.util.concurrent.ConcurrentHashMap

// Stands for a small library registry (kind picks its use): values kept by key, thread-safe.
class Registry(@JvmField val kind: Int) {
    /**
     * ConcurrentHashMap rejects null keys and values, which the non-null parameters already rule
     * out.
     */
    private val entries = ConcurrentHashMap<Any, Any>()

    fun register(key: Any, value: Any): Any? = entries.put(key, value)

    fun unregister(key: Any): Any? = entries.remove(key)

    operator fun get(key: Any): Any? = entries[key]

    val size: Int
        get() = entries.size
}
