package app.util

/**
 * Equality compares all three fields, so the same work spec with another generation or system id
 * counts as a different value.
 */
data class SystemIdInfo(

    /**
     * Corresponding `WorkSpec`'s identifier.
     */
    @JvmField
    val workSpecId: String,

    /**
     * Corresponding `WorkSpec`'s generation.
     */
    @JvmField
    val generation: Int,

    /**
     * Assigned system identifier for the `WorkSpec` with [workSpecId].
     */
    @JvmField
    val systemId: Int,
)
