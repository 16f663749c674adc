// Copies of kotlin-stdlib text code; only the stdlib itself may declare package kotlin.text.
package kotlintext

/**
 * Every line, blank ones included, gets four spaces in front. An empty string becomes just the
 * indent.
 */
fun String.prependIndent(): String {
    val indent = "    "
    // lineSequence splits on \n, \r\n and \r, but the parts are joined with \n only, so "a\r\nb"
    // becomes "    a\n    b".
    return lineSequence()
        .map { line -> "$indent$line" }
        .joinToString("\n")
}

/**
 * Removes the smallest leading whitespace shared by the non-blank lines and puts nothing back,
 * since newIndent is empty. For example "\n    a\n      b\n" splits into "", "    a", "      b",
 * "". The minimum indent is 4, and the outer blank lines are dropped, giving "a\n  b".
 */
fun String.replaceIndent(): String {
    val newIndent = ""
    val lines = lines()

    // Blank lines are skipped so they cannot pull the minimum down to zero. With no non-blank
    // lines, nothing is removed.
    val minCommonIndent = lines
        .filter { !it.isBlank() } // We filter out blanks.
        .map { line ->
            line.indexOfFirst { !it.isWhitespace() }.takeIf { it != -1 } ?: line.length
        }
        .minOrNull() ?: 0

    val lastIndex = lines.lastIndex
    // Blank first and last lines are dropped, every other line loses the common indent.
    return lines.mapIndexedNotNull { index, line ->
        if ((index == 0 || index == lastIndex) && line.isBlank()) {
            null
        } else {
            // drop does not fail on short strings, so blank lines shorter than the common indent
            // become empty.
            newIndent + line.drop(minCommonIndent)
        }
    }.joinTo(StringBuilder(length + newIndent.length * lines.size), "\n").toString()
}

/**
 * Strips the leading whitespace and one "|" from every line that starts with "|" after its
 * whitespace, and drops a blank first or last line; "\n  |a\n  |b\n" becomes "a\nb".
 */
fun String.replaceMargin(): String {
    val marginPrefix = "|"
    val newIndent = ""
    require(marginPrefix.isNotBlank()) { "marginPrefix must be non-blank string." }
    val lines = lines()

    val lastIndex = lines.lastIndex
    return lines.mapIndexedNotNull { index, line ->
        if ((index == 0 || index == lastIndex) && line.isBlank()) {
            null
        } else {
            // -1 means the line is all whitespace; such a line in the middle is kept as it is.
            val firstNonWhiteSpaceIndex = line.indexOfFirst { !it.isWhitespace() }

            // Lines without the margin prefix are kept unchanged.
            val modifiedLine = if (firstNonWhiteSpaceIndex != -1 &&
                line.startsWith(marginPrefix, startIndex = firstNonWhiteSpaceIndex)
            ) {
                // Only the text after the first "|" is kept. For example, "  |abc" becomes "abc".
                line.substring(firstNonWhiteSpaceIndex + marginPrefix.length)
            } else {
                null
            }
            // newIndent is empty, so a margined line becomes just its text after the "|".
            modifiedLine?.let { newIndent + it } ?: line
        }
    }.joinTo(StringBuilder(length + newIndent.length * lines.size), "\n").toString()
}
