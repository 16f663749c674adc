package app.errors

import platform.SuppressionSupport

/**
 * Attaches suppressed exceptions to their cause, falling back to the base
 * behaviour when the recorded API level is below 19.
 */
open class ThrowableSuppressor : SuppressionSupport {

    constructor() : super(0)

    constructor(ignored: Int) : super(0)

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val level = ApiLevel.level
        // An unknown level counts as 19 or above.
        if (level != null && level < 19) {
            super.addSuppressed(cause, exception)
            return
        }
        // Throwable.addSuppressed exists from API 19.
        cause.addSuppressed(exception)
    }
}
