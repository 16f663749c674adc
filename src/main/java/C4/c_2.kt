package C4

/**
 * One of the library interfaces R8 merged into ObjectWrapper: a play-services value provider
 * (zza() hands out the held value).
 */
interface c_2 {
    fun zza(): Any?
}
