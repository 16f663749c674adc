package wrappers

/** The native ad row binding (same class as app.binding.RowNativeBinding). */
typealias PermissionCallbackWrapper = app.binding.RowNativeBinding
