/*
 * Implementations return their held value from zza; it may be null.
 */
package app.libversion

/**
 * One of the library interfaces R8 merged into ObjectWrapper: a play-services value provider
 * (zza() hands out the held value).
 */
interface ValueProvider {
    fun zza(): Any?
}
