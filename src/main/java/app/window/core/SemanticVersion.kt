/*
 * Holds a major.minor.patch version with a pre-release label. Ordering, equality and hashing use
 * only the three numbers, and the label appears only in toString.
 */
package app.window.core

import java.math.BigInteger

/**
 * Represents a semantic version number.
 */
internal class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<SemanticVersion> {

    companion object {
        val DEFAULT = SemanticVersion(0, 1, 0, "")
        val ZERO = SemanticVersion(0, 0, 0, "")
        val ONE = SemanticVersion(1, 0, 0, "")
    }

    /**
     * Built once, on first comparison. Major, minor and patch are packed into 32-bit slots, so
     * 1.2.3 becomes 2^64 + 2·2^32 + 3, and comparison is numeric field by field.
     */
    private val bigInteger = lazy(
        { BigInteger.valueOf(major.toLong()).shiftLeft(32).or(BigInteger.valueOf(minor.toLong())).shiftLeft(32).or(BigInteger.valueOf(patch.toLong())) }
    )

    /**
     * preRelease is ignored, so 1.0.0-beta equals 1.0.0, in line with compareTo.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) return false
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun compareTo(other: SemanticVersion): Int =
        (bigInteger.value as BigInteger).compareTo(other.bigInteger.value as BigInteger)

    override fun toString(): String {
        // Suffix "-label" added only when the label is not blank
        val preRelease = if (!preRelease.isBlank()) "-$preRelease" else ""
        return "$major.$minor.$patch$preRelease"
    }
}
