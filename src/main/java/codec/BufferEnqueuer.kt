/*
 * Moves input-buffer queueing and parameter changes off the caller's thread. Each call wraps its
 * arguments in a message for a handler on a dedicated thread, which calls the codec in message
 * order. Failures there are caught and kept in pendingError, and the caller's next call rethrows
 * them. flush and shutdown wait for the thread to drain by posting a marker message that opens a
 * ConditionVariable. start must run before any queueing call, since those calls use the handler.
 */
package codec

import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.ConditionVariable
import androidx.media3.decoder.CryptoInfo
import java.util.concurrent.atomic.AtomicReference

// Stands for media3's AsynchronousMediaCodecBufferEnqueuer: queues input buffers to the codec on
// its own thread, so the playback thread never blocks in queueInputBuffer.
class BufferEnqueuer(private val codec: MediaCodec, private val thread: HandlerThread) {

    /**
     * Set by start; the queueing calls assume it is not null.
     */
    private var handler: Handler? = null
    /**
     * Holds only the first failure: compareAndSet stops later failures from replacing it until it
     * is taken.
     */
    private val pendingError = AtomicReference<RuntimeException?>()
    private val blocker = ConditionVariable()
    private var started = false

    fun start() {
        // Guards against a second start, since starting a HandlerThread twice throws.
        if (!started) {
            thread.start()
            handler = object : Handler(thread.looper) {
                override fun handleMessage(msg: Message) = doHandleMessage(msg)
            }
            started = true
        }
    }

    fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        maybeThrowException()
        val params = Params(index, offset, size, presentationTimeUs, flags, null)
        // Returns once the message is posted; the codec call happens later, in message order.
        handler!!.obtainMessage(MSG_QUEUE_INPUT_BUFFER, params).sendToTarget()
    }

    fun queueSecureInputBuffer(index: Int, offset: Int, info: CryptoInfo, presentationTimeUs: Long, flags: Int) {
        maybeThrowException()
        // The caller reuses its CryptoInfo, so a copy is queued.
        val copy = MediaCodec.CryptoInfo()
        // Missing arrays become empty ones, so set always receives non-null arrays.
        copy.set(
            info.numSubSamples,
            info.numBytesOfClearData?.copyOf() ?: IntArray(0),
            info.numBytesOfEncryptedData?.copyOf() ?: IntArray(0),
            info.key?.copyOf() ?: ByteArray(0),
            info.iv?.copyOf() ?: ByteArray(0),
            info.mode
        )
        // Encryption patterns exist on the platform CryptoInfo only from API 24.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            copy.setPattern(MediaCodec.CryptoInfo.Pattern(info.encryptedBlocks, info.clearBlocks))
        }
        // Size is not read on the secure path; the codec call takes no size.
        val params = Params(index, offset, 0, presentationTimeUs, flags, copy)
        handler!!.obtainMessage(MSG_QUEUE_SECURE_INPUT_BUFFER, params).sendToTarget()
    }

    fun setParameters(parameters: android.os.Bundle) {
        maybeThrowException()
        handler!!.obtainMessage(MSG_SET_PARAMETERS, parameters).sendToTarget()
    }

    /** Drops queued work and waits until the queueing thread is idle. */
    fun flush() {
        if (started) {
            try {
                // Removing all messages drops input that is queued but not yet run; the idle wait
                // then covers any codec call already in progress.
                handler!!.removeCallbacksAndMessages(null)
                blockUntilHandlerThreadIsIdle()
            } catch (e: InterruptedException) {
                // The interrupt flag is restored before the failure is rethrown unchecked.
                Thread.currentThread().interrupt()
                throw IllegalStateException(e)
            }
        }
    }

    fun waitUntilQueueingComplete() {
        blockUntilHandlerThreadIsIdle()
    }

    fun shutdown() {
        if (started) {
            // Flushing before quit means no queued message runs after shutdown returns.
            flush()
            thread.quit()
        }
        started = false
    }

    fun maybeThrowException() {
        val error = pendingError.getAndSet(null)
        if (error != null) throw error
    }

    private fun blockUntilHandlerThreadIsIdle() {
        // Close, then block: the marker sits behind all earlier messages, so it opens the
        // condition only after they have run.
        blocker.close()
        handler!!.obtainMessage(MSG_OPEN_CV).sendToTarget()
        blocker.block()
    }

    private fun doHandleMessage(msg: Message) {
        try {
            when (msg.what) {
                MSG_QUEUE_INPUT_BUFFER -> {
                    val p = msg.obj as Params
                    codec.queueInputBuffer(p.index, p.offset, p.size, p.presentationTimeUs, p.flags)
                }
                MSG_QUEUE_SECURE_INPUT_BUFFER -> {
                    val p = msg.obj as Params
                    codec.queueSecureInputBuffer(p.index, p.offset, p.cryptoInfo!!, p.presentationTimeUs, p.flags)
                }
                MSG_SET_PARAMETERS -> codec.setParameters(msg.obj as android.os.Bundle)
                MSG_OPEN_CV -> blocker.open()
            }
        } catch (e: RuntimeException) {
            // Errors are caught so the handler thread keeps running; the caller sees them through
            // maybeThrowException.
            pendingError.compareAndSet(null, e)
        }
    }

    private class Params(
        val index: Int,
        val offset: Int,
        val size: Int,
        val presentationTimeUs: Long,
        val flags: Int,
        val cryptoInfo: MediaCodec.CryptoInfo?
    )

    private companion object {
        const val MSG_QUEUE_INPUT_BUFFER = 1
        const val MSG_QUEUE_SECURE_INPUT_BUFFER = 2
        const val MSG_OPEN_CV = 3
        const val MSG_SET_PARAMETERS = 4
    }
}
