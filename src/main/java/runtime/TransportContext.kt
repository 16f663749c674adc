/*
 * An immutable value of backend name, optional extras bytes and priority, compared by content.
 * builder() presets priority to DEFAULT, so only a backend name must be given.
 */
package runtime

import android.util.Base64
import app.priority.PriorityMapping

// Stands for datatransport TransportContext: backend name, optional extras and priority.
class TransportContext(
    @JvmField val backendName: String,
    @JvmField val extras: ByteArray?,
    @JvmField val priority: PriorityMapping.Priority
) {
    /**
     * contentEquals compares the arrays element by element and treats two null extras as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is TransportContext && backendName == other.backendName &&
            extras.contentEquals(other.extras) && priority == other.priority

    /**
     * Mixes each field in turn with an xor and a multiply, using contentHashCode so that equal
     * extras hash alike.
     */
    override fun hashCode(): Int =
        ((backendName.hashCode() xor 1000003) * 1000003 xor extras.contentHashCode()) * 1000003 xor priority.hashCode()

    override fun toString(): String {
        // NO_WRAP keeps the Base64 text on one line, and null extras print as nothing.
        val encoded = if (extras == null) "" else Base64.encodeToString(extras, Base64.NO_WRAP)
        return "TransportContext($backendName, $priority, $encoded)"
    }

    class Builder {
        private var backendName: String? = null
        var extras: ByteArray? = null
        var priority: PriorityMapping.Priority? = null

        fun setBackendName(name: String?): Builder {
            backendName = requireNotNull(name) { "Null backendName" }
            return this
        }

        fun build(): TransportContext {
            // Both checks throw IllegalStateException; the priority check fails only if priority
            // was set back to null after builder().
            val name = backendName ?: throw IllegalStateException("Missing required properties: backendName")
            val level = priority ?: throw IllegalStateException("Missing required properties: priority")
            return TransportContext(name, extras, level)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder().also { it.priority = PriorityMapping.Priority.DEFAULT }
    }
}
