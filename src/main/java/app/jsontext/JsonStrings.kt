/*
 * Writes the value into the builder between double quotes, escaping quotes, backslashes and
 * control characters so the text can stand as a JSON string literal.
 */
package app.jsontext

// Stands for kotlinx.serialization.json's printQuoted: a string as a quoted, escaped JSON literal.
object JsonStrings {
    @JvmStatic
    fun appendQuoted(builder: StringBuilder, value: String) {
        builder.append('"')
        for (c in value) {
            when {
                c == '"' -> builder.append("\\\"")
                c == '\\' -> builder.append("\\\\")
                c == '\n' -> builder.append("\\n")
                c == '\r' -> builder.append("\\r")
                c == '\t' -> builder.append("\\t")
                c == '\b' -> builder.append("\\b")
                c == '\u000C' -> builder.append("\\f")
                c.code < 0x20 -> builder.append("\\u").append(String.format("%04x", c.code))
                else -> builder.append(c)
            }
        }
        builder.append('"')
    }
}
