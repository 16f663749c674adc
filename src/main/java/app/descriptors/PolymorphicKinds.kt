/*
 * Polymorphic kind constants, compared with other kinds by name.
 */
package app.descriptors

// Stands for kotlinx.serialization's PolymorphicKind.
object PolymorphicKinds {
    @JvmField val SEALED = SerialKind("SEALED")
    @JvmField val OPEN = SerialKind("OPEN")
}
