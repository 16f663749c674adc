/*
 * Builds the descriptor of a JSON object once, on first read: a map whose element 0 is the string
 * key and element 1 the value.
 */
package app.json

import app.builders.DescriptorBuilders
import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind
import app.descriptors.StructureKinds

// Stands for kotlinx.serialization.json's JsonObjectSerializer: a map of String to JsonElement.
object ObjectSerializer {
    @JvmStatic
    val descriptor: SerialDescriptor by lazy {
        val key = DescriptorBuilders.buildSerialDescriptor("kotlin.String", SerialKind.STRING, arrayOf()) { }
        // Deferred, so the element descriptor is not read while this descriptor is still being
        // built.
        val value = DeferredDescriptor { ArraySerializer.elementDescriptor }
        DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonObject", StructureKinds.MAP, arrayOf()) {
            it.element("0", key)
            it.element("1", value)
        }
    }
}
