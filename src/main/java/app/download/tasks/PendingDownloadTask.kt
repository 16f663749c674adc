/*
 * run only calls the retry action held in ShareUtils, so what appears depends on who set it.
 */
package app.download.tasks

import app.download.ShareUtils

/**
 * Main-thread step when a worker ends while its FileDownloader task is still not finished (e.g.
 * status 5, retrying): lets the screen that started the download know it is still pending.
 */
class PendingDownloadTask {
    fun run() {
        ShareUtils.retryAction()
    }
}
