package app.download

/**
 * Built on the main thread once a post has been found (after the result event is posted). What
 * the original callback did there is not known from its callers; it has no observable effect.
 */
class SuccessCallbackLambda
