package app.wrappers

/** Same wrapper as app.callbacks.PermissionCallbackWrapper. */
typealias PermissionCallbackWrapper = app.callbacks.PermissionCallbackWrapper
