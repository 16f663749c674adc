/*
 * Parses a type string such as video/mp4 into type, subtype and parameters.
 */
package app.mediatype

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

// Stands for okhttp3's MediaType.get (String.toMediaType): throws IllegalArgumentException for a
// malformed type.
object MediaTypes {
    @JvmStatic
    fun parse(value: String): MediaType = value.toMediaType()
}
