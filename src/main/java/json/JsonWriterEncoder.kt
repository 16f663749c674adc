/*
 * Writes a value recursively into an android.util.JsonWriter. Built-in types are written directly,
 * and collections, arrays and maps become JSON arrays and objects. Other classes go to a
 * registered value encoder, or to an object encoder inside an object opened here. Encoders call
 * back into add and value, so nested fields use the same dispatch. Call encode for the top value,
 * then finish.
 */
package json

import android.util.Base64
import android.util.JsonWriter
import encoders.EncodingException
import java.io.Writer

// Stands for firebase-encoders-json's JsonValueObjectEncoderContext: streams an object graph as JSON.
class JsonWriterEncoder(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, JsonEncoderConfig.ObjectEncoder>,
    private val valueEncoders: Map<Class<*>, JsonEncoderConfig.ValueEncoder>,
    private val fallbackEncoder: JsonEncoderConfig.ObjectEncoder,
    private val ignoreNullValues: Boolean
) {
    @JvmField
    val jsonWriter: JsonWriter = JsonWriter(writer)

    /** Writes [value] as the top-level JSON value. */
    fun encode(value: Any?): JsonWriterEncoder = value(value)

    /** Writes one field of the object being encoded. */
    fun add(name: String, value: Any?): JsonWriterEncoder {
        // With ignoreNullValues a null field is left out entirely, name included; otherwise it is
        // written as the name followed by null.
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return value(value)
    }

    fun value(value: Any?): JsonWriterEncoder {
        when (value) {
            null -> jsonWriter.nullValue()
            is Number -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is CharSequence -> jsonWriter.value(value.toString())
            is ByteArray -> jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP))
            is Enum<*> -> {
                val encoder = valueEncoders[value.javaClass]
                // Without a registered encoder an enum is written as its constant name, so
                // DropReason.CACHE_FULL becomes the string "CACHE_FULL".
                if (encoder != null) encoder.encode(value, this) else jsonWriter.value(value.name)
            }
            is Collection<*> -> {
                jsonWriter.beginArray()
                // Each element goes back through value, so lists of lists or of objects recurse to
                // any depth.
                value.forEach { value(it) }
                jsonWriter.endArray()
            }
            is Array<*> -> {
                jsonWriter.beginArray()
                value.forEach { value(it) }
                jsonWriter.endArray()
            }
            is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((key, item) in value) {
                    // Keys must be Strings; any other key, null included, throws
                    // EncodingException.
                    val name = key as? String ?: throw EncodingException(
                        "Only String keys are currently supported in maps, got ${key?.javaClass} instead."
                    )
                    // Entries go through add, so null map values are also dropped when
                    // ignoreNullValues is set.
                    add(name, item)
                }
                jsonWriter.endObject()
            }
            else -> {
                // A value encoder takes precedence and writes a bare value, so no object braces
                // are opened for it.
                val valueEncoder = valueEncoders[value.javaClass]
                if (valueEncoder != null) {
                    valueEncoder.encode(value, this)
                } else {
                    // The braces are written here, so object encoders and the fallback only add
                    // fields and must not open or close the object themselves.
                    jsonWriter.beginObject()
                    (objectEncoders[value.javaClass] ?: fallbackEncoder).encode(value, this)
                    jsonWriter.endObject()
                }
            }
        }
        return this
    }

    /**
     * Flushes buffered text through to the underlying writer; without it output may never arrive.
     * The writer is not closed here.
     */
    fun finish() {
        jsonWriter.flush()
    }
}
