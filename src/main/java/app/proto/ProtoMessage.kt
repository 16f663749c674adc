/*
 * Declares one operation for types that serialize themselves to a byte array.
 */
package app.proto

// Stands for a protobuf-lite message: something that serializes itself to bytes.
interface ProtoMessage {
    fun toByteArray(): ByteArray
}
