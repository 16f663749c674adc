/*
 * Bundles what JsonWriterEncoder needs: value encoders write one bare JSON value, object encoders
 * add fields to an object the writer has already opened, and the fallback handles classes found in
 * neither map.
 */
package json

// Stands for the settings of firebase-encoders-json's JsonDataEncoderBuilder: encoders per class,
// the fallback for unregistered classes and whether null fields are skipped.
class JsonEncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, ObjectEncoder>,
    @JvmField val valueEncoders: Map<Class<*>, ValueEncoder>,
    @JvmField val fallbackEncoder: ObjectEncoder,
    @JvmField val ignoreNullValues: Boolean
) {
    /** Writes an object's fields through [JsonWriterEncoder.add]. */
    fun interface ObjectEncoder {
        fun encode(value: Any, context: JsonWriterEncoder)
    }

    /** Writes a single JSON value through [JsonWriterEncoder.value]. */
    fun interface ValueEncoder {
        fun encode(value: Any, context: JsonWriterEncoder)
    }
}
