/*
 * Accumulates element names, descriptors, annotations and optionality in four parallel lists, one
 * entry per element call, for SerialDescriptorImpl to copy into arrays.
 */
package app.descriptors

// Stands for kotlinx.serialization's ClassSerialDescriptorBuilder: collects the elements of a
// descriptor being built.
class DescriptorBuilder(@JvmField val serialName: String) {
    @JvmField var annotations: List<Annotation> = emptyList()
    @JvmField val elementNames: MutableList<String> = ArrayList()
    /**
     * Used only to reject repeated names; the lists keep insertion order.
     */
    private val uniqueNames: MutableSet<String> = HashSet()
    @JvmField val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    @JvmField val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    @JvmField val elementOptionality: MutableList<Boolean> = ArrayList()

    fun element(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // Checked first, so a duplicate name throws IllegalArgumentException before any list
        // grows, and the four lists stay the same length.
        require(uniqueNames.add(elementName)) { "Element with name '$elementName' is already registered in $serialName" }
        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations += annotations
        elementOptionality += isOptional
    }

    /**
     * Lets callers without a receiver call element, passing the builder first.
     */
    companion object {
        /** Static form of [element] taking the builder first, as the compiled callers use it. */
        @JvmStatic
        fun element(
            builder: DescriptorBuilder,
            elementName: String,
            descriptor: SerialDescriptor,
            annotations: List<Annotation> = emptyList(),
            isOptional: Boolean = false
        ) = builder.element(elementName, descriptor, annotations, isOptional)
    }
}
