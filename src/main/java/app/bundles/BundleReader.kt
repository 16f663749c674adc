/*
 * Reads a nested Bundle, or a list of Bundles, by key and throws when it is absent; hasKey lets
 * callers check first.
 */
package app.bundles

import android.os.Bundle
import androidx.core.os.BundleCompat

// Stands for androidx.savedstate's SavedStateReader (getSavedState, getSavedStateList, contains).
object BundleReader {
    @JvmStatic
    fun readBundle(bundle: Bundle, key: String): Bundle =
        bundle.getBundle(key) ?: keyNotFound(key)

    /**
     * BundleCompat's typed read gives null for a missing key and for a value of another type, and
     * both cases end in keyNotFound.
     */
    @JvmStatic
    fun readBundleList(bundle: Bundle, key: String): List<Bundle> =
        BundleCompat.getParcelableArrayList(bundle, key, Bundle::class.java) ?: keyNotFound(key)

    @JvmStatic
    fun hasKey(bundle: Bundle, key: String): Boolean = bundle.containsKey(key)

    private fun keyNotFound(key: String): Nothing =
        throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
}
