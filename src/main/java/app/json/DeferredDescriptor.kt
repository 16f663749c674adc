/*
 * Forwards every property and method to the descriptor the lambda returns. The lambda runs once,
 * on the first call to any member, and its result is kept. If the lambda returns anything other
 * than a SerialDescriptor, that first call fails with a cast error.
 */
package app.json

import app.descriptors.SerialDescriptor
import app.descriptors.SerialKind

// Stands for kotlinx.serialization.json's defer {}: a descriptor computed on first use, so
// recursive element descriptors can refer to each other.
class DeferredDescriptor(deferred: () -> Any?) : SerialDescriptor {
    /**
     * lazy's default synchronized mode means concurrent first calls still run the lambda only
     * once.
     */
    private val original: SerialDescriptor by lazy { deferred() as SerialDescriptor }

    override val serialName: String get() = original.serialName
    override val kind: SerialKind get() = original.kind
    override val elementsCount: Int get() = original.elementsCount
    override val annotations: List<Annotation> get() = original.annotations

    override fun getElementName(index: Int): String = original.getElementName(index)
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
}
