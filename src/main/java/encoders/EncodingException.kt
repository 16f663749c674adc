/*
 * An unchecked exception for encoding failures, with or without the cause.
 */
package encoders

// Stands for com.google.firebase.encoders.EncodingException.
class EncodingException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
