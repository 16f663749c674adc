/*
 * Implements report by casting mediaItemID and downloadID to String and doing nothing else, so a
 * non-String value in either throws ClassCastException.
 */
package app.download

import app.analytics.contracts.ShareEvents

class DownloadRequestValidator : ShareEvents {
    override fun report(
        isIg: Boolean?,
        mediaItemID: Any,
        profileId: String,
        postId: String,
        profilePic: String,
        profileName: String,
        url: String,
        postURl: String,
        thumbnail: String,
        downloadID: Any,
        userId: Boolean?,
        path: String,
        caption: String
    ) {
        mediaItemID as String
        downloadID as String
    }
}
