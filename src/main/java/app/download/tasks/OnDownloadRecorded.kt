/*
 * Increments the shared counter in ShareUtils, then runs its open action and its cancel action in
 * that order.
 */
package app.download.tasks

import app.download.ShareUtils

/**
 * Main-thread follow-up once a finished download has been recorded: counts it and runs the
 * screen callbacks, as DownloaderWorkerr.notifyCompletion does.
 */
fun onDownloadRecorded() {
    ShareUtils.pendingCount++
    ShareUtils.openAction()
    ShareUtils.cancelAction()
}
