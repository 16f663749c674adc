/*
 * Pairs a preference key with an optional long value.
 */
package app.util

data class Preference(
    @JvmField val key: String,
    @JvmField val value: Long?
)
