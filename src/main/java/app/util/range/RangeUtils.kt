/*
 * Range helpers built on the standard library's IntRange and IntProgression, with AppUtils doing
 * the random pick. Out-of-bound durations are pulled to the nearest bound, and an until end at
 * Int.MIN_VALUE yields an empty range.
 */
package app.util.range

import app.util.AppUtils
import kotlin.random.Random.Default as RandomSource

/**
 * Clamps [duration] to -4611686018427387903..4611686018427387903.
 */
@PublishedApi
internal fun clampDuration(duration: Long): Long =
    duration.coerceIn(-4611686018427387903L, 4611686018427387903L)

/**
 * Returns a random element from this range using the specified source of randomness.
 *
 * @throws NoSuchElementException if picking the element fails with an [IllegalArgumentException].
 */
internal fun IntRange.randomOrThrow(random: RandomSource): Int {
    try {
        return AppUtils.nextIntInRange(this, random)
    } catch (e: IllegalArgumentException) {
        // Only the message carries over; the original exception is not attached as the cause.
        throw NoSuchElementException(e.message)
    }
}

/**
 * Returns a progression from the start and end of this range with the given positive [step],
 * taking the direction of this range's own step.
 */
infix fun IntRange.withStep(step: Int): IntProgression {
    // A zero or negative step throws; the direction comes from the range instead.
    if (step <= 0)
        throw IllegalArgumentException("Step must be positive, was: $step.")
    // fromClosedRange may pull the end in to land on a step, e.g. 1..10 with step 4 gives 1, 5, 9.
    return IntProgression.fromClosedRange(
        rangeStart = this.start,
        rangeEnd = this.endInclusive,
        step = if (this.step > 0) step else -step
    )
}

infix fun Int.until(to: Int): IntRange {
    // to - 1 would overflow at Int.MIN_VALUE; nothing lies below it, so the range is empty.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    // For example, 3 until 6 gives 3..5, and 5 until 5 gives 5..4, which is empty.
    return this .. (to - 1)
}
