/*
 * Builds the 128-entry ASCII table once: the loop gives every control char a four-digit unicode
 * escape, and the lines after it set quotes and backslash.
 */
package json

// Stands for Moshi's JsonUtf8Writer.REPLACEMENT_CHARS: the JSON escape for each ASCII char, or
// null when the char is written as is.
object JsonEscapes {
    @JvmField
    val replacementChars: Array<String?> = arrayOfNulls<String>(128).also { table ->
        for (i in 0..0x1f) {
            table[i] = String.format("\\u%04x", i)
        }
        table['"'.code] = "\\\""
        table['\\'.code] = "\\\\"
        // These run after the loop, so tab, backspace, newline, return and form feed swap their
        // generic escape for the short form.
        table['\t'.code] = "\\t"
        table['\b'.code] = "\\b"
        table['\n'.code] = "\\n"
        table['\r'.code] = "\\r"
        table['\u000C'.code] = "\\f"
    }
}
