package wrappers

/** The native ad row binding (same class as app.permissions.PermissionCallbackWrapper). */
typealias PermissionCallbackWrapper = app.permissions.PermissionCallbackWrapper
