package app.window.core

import android.util.Log
import exceptions.ValidationException
import validation.NativeLayoutStyle

internal class FailingValidation<T : Any> (
    private val value: T,
    private val message: String,
    private val logger: Logger,
    private val verificationMode: VerificationMode
) : NativeLayoutStyle<T>() {

    /**
     * Built once at construction, so THROW throws the same exception each time.
     */
    private val error = ValidationException(NativeLayoutStyle.formatMessage(value, message))

    init {
        error.stackTrace = error.stackTrace.r().toTypedArray()
    }

    override fun resolve(): T? {
        return when (verificationMode) {
            VerificationMode.THROW -> throw error
            VerificationMode.LOG -> {
                Log.d(
                    "n",
                    NativeLayoutStyle.formatMessage(
                        value,
                        message
                    )
                )
                null
            }
            // ERROR mode yields null without logging.
            VerificationMode.ERROR -> null
        }
    }

    /**
     * Later conditions are ignored; the first failure's message is kept.
     */
    override fun require(message: String, condition: (T) -> Boolean): NativeLayoutStyle<T> = this
}
