/*
 * Built once, on first read: a STRING-kind descriptor with no elements, named after the JSON
 * literal class.
 */
package app.json

import app.builders.DescriptorBuilders
import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind

// Stands for kotlinx.serialization.json's serializer of JsonLiteral: its descriptor.
object JsonLiteralSerializer {
    @JvmStatic
    val descriptor: SerialDescriptor by lazy {
        DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonLiteral", SerialKind.STRING, arrayOf()) { }
    }
}
