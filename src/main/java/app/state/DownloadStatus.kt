/*
 * LOADING while the profile's downloads are read, EMPTY when none are found.
 */
package app.state

/** The non-data states of a profile-downloads load. */
enum class DownloadStatus {
    LOADING,
    EMPTY
}
