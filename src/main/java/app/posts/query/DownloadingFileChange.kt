/*
 * Ignores the connection it receives and goes through the DAO, so each change runs in the DAO's
 * own transaction. Every kind other than 0 deletes.
 */
package app.posts.query

import app.media.DownloadingFile

/**
 * Body run through RoomTransactions for one DownloadingFile: kind 0 inserts the row (download
 * started), kind 1 deletes it (download finished and moved to DownloadedFile).
 */
class DownloadingFileChange(
    private val dao: DownloadDao,
    private val file: DownloadingFile,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(connection: Any?) {
        when (kind) {
            0 -> dao.insert(file)
            else -> dao.delete(file)
        }
    }
}
