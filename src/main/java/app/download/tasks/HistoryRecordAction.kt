/*
 * Carries the fields of one finished download and, when invoked, passes them all to the listener
 * in ShareUtils.listener in a single report call. As a plain function value, it can be handed to
 * code that runs it later. Each nullable text field is sent as an empty string when it is null,
 * while the two flags and the timestamp go through as given.
 */
package app.download.tasks

import app.download.ShareUtils

/**
 * Run when a finished download has been indexed: hands the download's record to the app's
 * download-complete listener (ShareUtils.listener), which saves it to the history.
 */
class HistoryRecordAction(
    private val isfromnotifyComplete: Boolean,
    private val timeInMillis: String,
    private val profileId: String?,
    private val postId: String?,
    private val profilePic: String?,
    private val profileName: String?,
    private val postUrl: String?,
    private val postPageUrl: String?,
    private val thumbnail: String?,
    private val fileId: String?,
    private val isVideo: Boolean,
    private val filePath: String?,
    private val postCaption: String?,
    /** Id of the notification this record belongs to; 0 when there is none. */
    val notificationID: Int
) : () -> Unit {
    override fun invoke() {
        ShareUtils.listener.report(
            isfromnotifyComplete,
            timeInMillis,
            profileId.orEmpty(),
            postId.orEmpty(),
            profilePic.orEmpty(),
            profileName.orEmpty(),
            postUrl.orEmpty(),
            postPageUrl.orEmpty(),
            thumbnail.orEmpty(),
            fileId.orEmpty(),
            isVideo,
            filePath.orEmpty(),
            postCaption.orEmpty()
        )
    }
}
