/*
 * Named kinds of descriptor shape, compared by name alone, so two kinds made separately with the
 * same name are equal.
 */
package app.descriptors

// Stands for kotlinx.serialization's SerialKind and StructureKind: what shape a descriptor has.
open class SerialKind(@JvmField val name: String) {
    /**
     * Prints the bare name.
     */
    override fun toString(): String = name

    override fun hashCode(): Int = name.hashCode()

    /**
     * Also matches a subclass that carries the same name.
     */
    override fun equals(other: Any?): Boolean = other is SerialKind && other.name == name

    companion object {
        @JvmField val ENUM = SerialKind("ENUM")
        @JvmField val CONTEXTUAL = SerialKind("CONTEXTUAL")
        @JvmField val STRING = SerialKind("STRING")
    }
}

object StructureKinds {
    @JvmField val CLASS = SerialKind("CLASS")
    @JvmField val LIST = SerialKind("LIST")
    @JvmField val MAP = SerialKind("MAP")
    @JvmField val OBJECT = SerialKind("OBJECT")
}
