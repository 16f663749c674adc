/*
 * Holds one object instance with its serial name and annotations. The descriptor is built on first
 * read and then cached, so assign annotations before that read.
 */
package app.factory

import app.descriptors.SerialDescriptor

// Stands for kotlinx.serialization's ObjectSerializer (here the one of kotlin.Unit): serializes a single instance.
class SingletonSerializer(@JvmField val serialName: String, @JvmField val objectInstance: Any) {
    @JvmField
    var annotations: List<Annotation> = emptyList()

    // DispatchingFunction kind 5 builds it as an OBJECT descriptor carrying these annotations.
    val descriptor: SerialDescriptor by lazy { DispatchingFunction(this, 5).invoke() as SerialDescriptor }
}
