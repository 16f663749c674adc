/*
 * Drives a MediaCodec in asynchronous mode for the playback thread. Codec callbacks run on a
 * dedicated handler thread and fill the inner Callback's queues of input indices, output indices,
 * buffer infos and formats; the dequeue methods take from those queues under one lock. Input is
 * not queued to the codec directly but handed to the BufferEnqueuer, and its failures surface on
 * the next dequeue. The companion configure must run once before any other call and moves the
 * state to initialized, which release checks before shutting the two threads down. flush and
 * release let the enqueuer go idle before the codec itself is flushed or stopped.
 */
package codec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.view.Surface
import audio.LoudnessCodecRegistry
import androidx.media3.decoder.CryptoInfo
import video.FrameRenderedCallback
import java.nio.ByteBuffer

// Stands for media3's AsynchronousMediaCodecAdapter: the codec runs in callback mode, its callbacks
// arrive on [callbackThread] and input is queued through [enqueuer].
class AsyncCodecAdapter(
    private val codec: MediaCodec,
    private val callbackThread: HandlerThread,
    private val enqueuer: BufferEnqueuer,
    private val loudnessCodecRegistry: LoudnessCodecRegistry?
) : CodecAdapter {

    /**
     * State only moves forward: created until configure finishes, initialized after that, shut
     * down once release runs. Only the initialized state makes release stop the enqueuer and
     * callback threads.
     */
    companion object {
        private const val STATE_CREATED = 0
        private const val STATE_INITIALIZED = 1
        private const val STATE_SHUT_DOWN = 2

        /** Sets the callback, configures and starts the codec, then starts input queueing. */
        @JvmStatic
        fun configure(
            adapter: AsyncCodecAdapter,
            mediaFormat: MediaFormat?,
            surface: Surface?,
            crypto: MediaCrypto?,
            flags: Int
        ) {
            // The callback is set before configure, since MediaCodec accepts setCallback for
            // asynchronous mode only before configuration.
            adapter.callback.initialize(adapter.codec)
            Trace.beginSection("configureCodec")
            adapter.codec.configure(mediaFormat, surface, crypto, flags)
            Trace.endSection()
            // The enqueuer thread is started before codec.start, so its handler exists before any
            // input index can be dequeued and queued.
            adapter.enqueuer.start()
            Trace.beginSection("startCodec")
            adapter.codec.start()
            Trace.endSection()
            // Loudness registration happens only on API 35 and up with a registry given; release
            // undoes it under the same condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && adapter.loudnessCodecRegistry != null) {
                adapter.loudnessCodecRegistry.register(adapter.codec)
            }
            // Set last, so a configure that throws leaves the state created and release then skips
            // the thread shutdown.
            adapter.state = STATE_INITIALIZED
        }
    }

    /**
     * Built together with the adapter, but its handler thread starts only when configure calls
     * initialize.
     */
    private val callback = Callback(callbackThread)
    private var state = STATE_CREATED

    /**
     * Returns INFO_TRY_AGAIN_LATER when nothing is waiting. An error caught on the enqueuer thread
     * is thrown here first, so queueing failures reach the caller on its next dequeue.
     */
    override fun dequeueInputIndex(): Int {
        enqueuer.maybeThrowException()
        return callback.dequeueInputBufferIndex()
    }

    /**
     * The enqueuer always gets offset 0; the actual codec call happens later on the enqueuer
     * thread.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        enqueuer.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * The enqueuer copies the CryptoInfo fields before posting, so the caller may reuse info as
     * soon as this returns.
     */
    override fun queueSecureInputBuffer(index: Int, info: CryptoInfo, presentationTimeUs: Long, flags: Int) {
        enqueuer.queueSecureInputBuffer(index, 0, info, presentationTimeUs, flags)
    }

    /**
     * Returns a buffer index with info filled in, INFO_OUTPUT_FORMAT_CHANGED (after which
     * getOutputFormat holds the new format), or INFO_TRY_AGAIN_LATER.
     */
    override fun dequeueOutputIndex(info: MediaCodec.BufferInfo): Int {
        enqueuer.maybeThrowException()
        return callback.dequeueOutputBufferIndex(info)
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? = codec.getOutputBuffer(index)

    override fun getInputBuffer(index: Int): ByteBuffer? = codec.getInputBuffer(index)

    /**
     * Throws IllegalStateException until a format-changed index has been dequeued.
     */
    override fun getOutputFormat(): MediaFormat = callback.getOutputFormat()

    /**
     * Passing false drops the buffer without rendering it to the surface.
     */
    override fun releaseOutputBuffer(index: Int) = codec.releaseOutputBuffer(index, false)

    /**
     * Renders the buffer to the output surface at the given system time in nanoseconds.
     */
    override fun releaseOutputBufferAt(index: Int, renderTimeStampNs: Long) =
        codec.releaseOutputBuffer(index, renderTimeStampNs)

    override fun setOutputSurface(surface: Surface) = codec.setOutputSurface(surface)

    override fun flush() {
        // Pending input is dropped first, then the codec is flushed; the callback restarts it.
        enqueuer.flush()
        codec.flush()
        callback.flush(codec)
    }

    override fun detachOutputSurface() = codec.detachOutputSurface()

    override fun setParameters(bundle: Bundle) = enqueuer.setParameters(bundle)

    override fun setVideoScalingMode(mode: Int) = codec.setVideoScalingMode(mode)

    /**
     * Rendered-frame events go to the listener on the given handler, with this adapter passed in
     * place of the codec.
     */
    override fun setFrameRenderedListener(listener: FrameRenderedCallback, handler: Handler) =
        codec.setOnFrameRenderedListener(FrameRenderedListenerAdapter(this, listener, 0), handler)

    /**
     * The nested finally blocks make sure codec.release runs even when a shutdown or stop throws.
     * codec.stop is called only on API 30 through 32.
     */
    override fun release() {
        try {
            // The threads were started only by configure, so they are shut down only when
            // configure completed.
            if (state == STATE_INITIALIZED) {
                enqueuer.shutdown()
                callback.shutdown()
            }
            state = STATE_SHUT_DOWN
        } finally {
            try {
                if (Build.VERSION.SDK_INT in Build.VERSION_CODES.R..Build.VERSION_CODES.S_V2) {
                    codec.stop()
                }
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && loudnessCodecRegistry != null) {
                    loudnessCodecRegistry.unregister(codec)
                }
                codec.release()
            }
        }
    }

    /** Keeps the indices and formats the codec reports until the playback thread takes them. */
    private class Callback(private val thread: HandlerThread) : MediaCodec.Callback() {
        /**
         * Guards every queue and flag below, since MediaCodec callbacks run on the handler thread
         * while dequeues run on the playback thread.
         */
        private val lock = Any()
        private var handler: Handler? = null
        private val inputIndices = ArrayDeque<Int>()
        /**
         * Each entry is either a buffer index (0 or more) paired with a bufferInfos entry, or
         * INFO_OUTPUT_FORMAT_CHANGED paired with a formats entry.
         */
        private val outputIndices = ArrayDeque<Int>()
        private val bufferInfos = ArrayDeque<MediaCodec.BufferInfo>()
        private val formats = ArrayDeque<MediaFormat>()
        /**
         * The format last handed out through a format-changed index; getOutputFormat returns it.
         */
        private var currentFormat: MediaFormat? = null
        /**
         * A format waiting to be re-announced before the next output buffer, after a flush dropped
         * it from the queue.
         */
        private var pendingOutputFormat: MediaFormat? = null
        /**
         * Counts flushes posted but not yet run. While it is above zero both dequeues report
         * nothing, because the queues may still hold indices from before the flush.
         */
        private var pendingFlushCount = 0
        /**
         * Holds a codec or restart error until the next dequeue throws it, once.
         */
        private var error: IllegalStateException? = null
        private var shutDown = false

        fun initialize(codec: MediaCodec) {
            // Fails when called a second time.
            check(handler == null)
            // The thread is started here and quit in shutdown; a HandlerThread cannot be started
            // again.
            thread.start()
            val h = Handler(thread.looper)
            codec.setCallback(this, h)
            handler = h
        }

        fun shutdown() {
            synchronized(lock) {
                // Once set, pending flush tasks do nothing and both dequeues return
                // INFO_TRY_AGAIN_LATER.
                shutDown = true
                thread.quit()
                clear()
            }
        }

        fun dequeueInputBufferIndex(): Int = synchronized(lock) {
            maybeThrow()
            // Example: with one flush posted and not yet run, pendingFlushCount is 1, so this
            // returns INFO_TRY_AGAIN_LATER even when indices are queued.
            if (pendingFlushCount > 0 || shutDown || inputIndices.isEmpty()) {
                MediaCodec.INFO_TRY_AGAIN_LATER
            } else {
                inputIndices.removeFirst()
            }
        }

        fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
            synchronized(lock) {
                maybeThrow()
                if (pendingFlushCount > 0 || shutDown || outputIndices.isEmpty()) {
                    return MediaCodec.INFO_TRY_AGAIN_LATER
                }
                val index = outputIndices.removeFirst()
                // A buffer index takes the oldest buffer info; both queues were filled in the same
                // order, so they stay paired.
                if (index >= 0) {
                    val next = bufferInfos.removeFirst()
                    info.set(next.offset, next.size, next.presentationTimeUs, next.flags)
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format becomes current only when its marker is dequeued, so
                    // getOutputFormat matches the buffers the caller has already taken.
                    currentFormat = formats.removeFirst()
                }
                return index
            }
        }

        fun getOutputFormat(): MediaFormat = synchronized(lock) {
            currentFormat ?: throw IllegalStateException()
        }

        fun flush(codec: MediaCodec) {
            // Counted on the caller's thread before posting, so dequeues stop returning stale
            // indices at once.
            synchronized(lock) { pendingFlushCount++ }
            // The handler must already be set by initialize. Posting lets the reset run on the
            // callback thread after any callbacks already queued there.
            handler!!.post {
                synchronized(lock) {
                    if (shutDown) return@post
                    // With two flushes in a row, the first task takes the count from 2 to 1 and
                    // returns; only the last one clears the queues and restarts the codec.
                    pendingFlushCount--
                    if (pendingFlushCount > 0) return@post
                    clear()
                    try {
                        // In callback mode a flushed codec must be started again.
                        codec.start()
                    } catch (e: IllegalStateException) {
                        // Stored rather than thrown, since this runs on the handler thread; the
                        // next dequeue throws it.
                        error = e
                    }
                }
            }
        }

        /**
         * Runs under the lock, called from both shutdown and the flush task.
         */
        private fun clear() {
            // A format not yet taken by the caller is re-announced after the flush.
            pendingOutputFormat = formats.lastOrNull() ?: pendingOutputFormat
            inputIndices.clear()
            outputIndices.clear()
            bufferInfos.clear()
            formats.clear()
        }

        private fun maybeThrow() {
            val e = error
            if (e != null) {
                // Cleared before throwing, so each error is thrown only once.
                error = null
                throw e
            }
        }

        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            synchronized(lock) { inputIndices.addLast(index) }
        }

        override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
            synchronized(lock) {
                // A re-announced format is queued ahead of the first buffer after a flush, so the
                // caller sees a format-changed index before any data.
                val pending = pendingOutputFormat
                if (pending != null) {
                    addOutputFormat(pending)
                    pendingOutputFormat = null
                }
                outputIndices.addLast(index)
                bufferInfos.addLast(info)
            }
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            synchronized(lock) { error = e }
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            synchronized(lock) {
                addOutputFormat(format)
                // A real format change replaces any pending re-announcement, which would otherwise
                // be queued again before the next buffer.
                pendingOutputFormat = null
            }
        }

        /**
         * The marker and the format are added together, keeping the two queues paired for
         * dequeueOutputBufferIndex.
         */
        private fun addOutputFormat(format: MediaFormat) {
            outputIndices.addLast(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
            formats.addLast(format)
        }
    }
}
