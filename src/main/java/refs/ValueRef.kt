/*
 * Boxes one value so that separate closures or tasks can share it and replace it.
 */
package refs

/** A shared mutable slot (like kotlin.jvm.internal.Ref.ObjectRef) passed between tasks. */
class ValueRef() {
    @JvmField
    var value: Any? = null

    /** The Int argument is unused; the slot starts empty. */
    constructor(@Suppress("UNUSED_PARAMETER") unused: Int) : this()
}
