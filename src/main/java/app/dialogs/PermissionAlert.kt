package app.dialogs

/**
 * Marker built when the overlay permission dialog is shown (PermissionDialogClickListener); it
 * carries the name of the permission that dialog asks for.
 */
class PermissionAlert(@JvmField val permission: String = android.Manifest.permission.SYSTEM_ALERT_WINDOW)
