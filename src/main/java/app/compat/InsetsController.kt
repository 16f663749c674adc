/*
 * Abstract hook that switches the status-bar icons between light and dark appearance.
 */
package app.compat

// Stands for androidx.core's WindowInsetsControllerCompat.Impl: the per-API window appearance calls.
abstract class InsetsController {
    abstract fun setLightStatusBars(isLight: Boolean)
}
