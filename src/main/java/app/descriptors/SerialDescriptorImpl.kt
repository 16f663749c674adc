/*
 * Defines the descriptor contract and an implementation that freezes a builder's lists into arrays
 * at construction. Element lookups go by index into those arrays, or by name through a map built
 * once. The hash is computed lazily and cached.
 */
package app.descriptors

import app.serialutil.DescriptorHashing

// Stands for kotlinx.serialization's SerialDescriptor and its built implementation.
interface SerialDescriptor {
    val serialName: String
    val kind: SerialKind
    val elementsCount: Int
    val annotations: List<Annotation>
        get() = emptyList()

    fun getElementName(index: Int): String
    fun getElementIndex(name: String): Int
    fun getElementDescriptor(index: Int): SerialDescriptor
    fun getElementAnnotations(index: Int): List<Annotation>
    fun isElementOptional(index: Int): Boolean
}

/**
 * Later changes to the builder are not seen here, because its lists are copied at construction.
 */
class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    @JvmField val typeParameters: Array<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor {
    override val annotations: List<Annotation> = builder.annotations
    private val elementNames: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptionality: BooleanArray = builder.elementOptionality.toBooleanArray()
    /**
     * Maps each element name to its position; e.g. elements a and b give a to 0 and b to 1.
     */
    private val nameToIndex: Map<String, Int> = elementNames.withIndex().associate { it.value to it.index }
    /**
     * Computed from this descriptor and its type parameters on the first hashCode call, then
     * reused.
     */
    private val hash: Int by lazy { DescriptorHashing.hashCodeOf(this, typeParameters) }

    override val elementsCount: Int
        get() = elementNames.size

    /**
     * An index outside 0 until elementsCount throws ArrayIndexOutOfBoundsException, as do the
     * other index lookups.
     */
    override fun getElementName(index: Int): String = elementNames[index]
    /**
     * An unknown name gives -3 instead of throwing.
     */
    override fun getElementIndex(name: String): Int = nameToIndex[name] ?: -3
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]
    override fun isElementOptional(index: Int): Boolean = elementOptionality[index]

    /**
     * Two descriptors are equal when their serial names and type parameters match and, at each
     * index, the element descriptors have the same serial name and kind.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameters.contentEquals(other.typeParameters)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hash

    /**
     * E.g. a Point descriptor with x and y of kotlin.Int prints Point(x: kotlin.Int, y:
     * kotlin.Int).
     */
    override fun toString(): String =
        (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
            getElementName(it) + ": " + getElementDescriptor(it).serialName
        }
}
