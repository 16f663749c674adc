/*
 * Four load states held as an enum; a new load starts from IDLE.
 */
package app.ads

/** Where a splash ad (interstitial or native) stands: not asked for, loading, loaded or failed. */
enum class AdLoadState {
    IDLE,
    LOADING,
    LOADED,
    Failed
}
