/*
 * Only writes a log line with its kind; it does not stop, retry or notify anything itself.
 */
package app.batchdownload

import android.util.Log

/**
 * The download dialog's "internet went off" callback for batch posts (kind 2). The downloads are
 * left to the worker, which resumes them, so the screen only records the loss.
 */
class ConnectionLostCallback(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        Log.i("batch_post", "connection lost during batch download (kind $kind)")
    }
}
