/*
 * Raises the IllegalArgumentException for a saved-state key that is missing, null or of the wrong
 * type. Its Nothing return type lets callers use it as an expression, for example after an elvis.
 */
package app.savedstate

/** savedstate's error for a key missing from a saved Bundle. */
object SavedStateErrors {
    @JvmStatic
    fun keyNotFound(key: String): Nothing =
        throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type.")
}
