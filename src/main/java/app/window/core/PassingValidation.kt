package app.window.core

import validation.NativeLayoutStyle

internal class PassingValidation<T : Any>(
    private val value: T,
    private val verificationMode: VerificationMode,
    private val logger: Logger
) : NativeLayoutStyle<T>() {

    override fun resolve(): T? = value

    override fun require(message: String, condition: (T) -> Boolean): NativeLayoutStyle<T> {
        return if (condition(value)) {
            this
        } else {
            // A failed condition hands over to FailingValidation, which ignores every later
            // require call.
            FailingValidation(value, message, logger, verificationMode)
        }
    }
}
