/*
 * Combines a descriptor's serial name, its type parameters and its elements' names and kinds into
 * one hash, folding each part in with the factor 31.
 */
package app.serialutil

import app.descriptors.SerialDescriptor

// Stands for kotlinx.serialization's hashCodeImpl for descriptors.
object DescriptorHashing {
    @JvmStatic
    fun hashCodeOf(descriptor: SerialDescriptor, typeParameters: Array<SerialDescriptor>): Int {
        var result = descriptor.serialName.hashCode()
        // contentHashCode hashes the array by its elements, so equal type-parameter lists give
        // equal hashes.
        result = 31 * result + typeParameters.contentHashCode()
        var namesHash = 1
        var kindHash = 1
        // With zero elements, namesHash and kindHash both stay 1.
        for (index in 0 until descriptor.elementsCount) {
            val element = descriptor.getElementDescriptor(index)
            namesHash = 31 * namesHash + element.serialName.hashCode()
            kindHash = 31 * kindHash + element.kind.hashCode()
        }
        result = 31 * result + namesHash
        result = 31 * result + kindHash
        return result
    }
}
