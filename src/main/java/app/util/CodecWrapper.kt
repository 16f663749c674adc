/*
 * Holds two untyped slots, target and extra, and uses them as a synchronous MediaCodec adapter, a
 * task-completion listener, a lock releaser, a product query builder, a preference store and a
 * native ad listener. As a codec adapter, target is the MediaCodec and extra an optional loudness
 * registry. The codec calls forward to MediaCodec with zero timeouts, so the dequeue calls return
 * at once. Release may first stop the codec, then unregisters it, then releases it. The Int
 * constructor picks the slot contents by code, and the companion builds an instance from encoded
 * strings.
 */
package app.util

import ads.NativeAdListener
import ads.NativeAdManager
import app.ads.NativeLayoutStyle

import android.app.Activity
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase_Impl

import audio.LoudnessCodecRegistry
import billing.ProductDetailsQuery
import bundles.ValueBundle
import bytes.Buffer
import okio.ByteString
import okio.Options
import bytes.Segments
import cache.WriteLock
import cache.WriteLockPool
import com.bumptech.glide.util.Preconditions
import codec.CodecAdapter
import codec.FrameRenderedListenerAdapter

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import common.RegistryRef
import androidx.media3.decoder.CryptoInfo
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as roomQuery
import json.JsonEscapes
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import registry.Registry
import requests.TaskTracker
import video.FrameRenderedCallback
import views.ViewUtils

import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

class CodecWrapper() : OnCompleteListener<Any>, CodecAdapter, NativeAdListener {

    companion object {
        // Encodes each string as a quoted JSON string and keeps its bytes without the opening quote
        @JvmStatic
        fun encodeJsonStrings(vararg strings: String): CodecWrapper {
            try {
                // One encoded byte string is kept per input, in input order; together they later
                // form the Options lookup.
                val byteStrings = arrayOfNulls<ByteString>(strings.size)
                // A single buffer is reused: each string is written in and then fully read out, so
                // the buffer is empty before the next one starts.
                val buffer = Buffer()
                for (i in strings.indices) {
                    val value = strings[i]
                    // The table maps an ASCII char code to its escape text, or to null when that
                    // char is written as is.
                    val replacements = JsonEscapes.replacementChars
                    buffer.writeByte(34)
                    val length = value.length
                    var last = 0
                    for (index in 0 until length) {
                        val c = value[index]
                        val replacement: String
                        // Only ASCII chars with a table entry, plus U+2028 and U+2029, are
                        // escaped; all other chars are copied in runs. With an entry for the
                        // newline, for example, "a", newline, "b" writes a, then the escape, then
                        // b.
                        if (c < '\u0080') {
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else if (c == '\u2029') {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        // Copies the unescaped run since the previous escape before writing this
                        // escape; last then points just past the escaped char.
                        if (last < index) {
                            buffer.writeUtf8(last, index, value)
                        }
                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }
                    // Writes the tail after the final escape, or the whole string when nothing was
                    // escaped.
                    if (last < length) {
                        buffer.writeUtf8(last, length, value)
                    }
                    buffer.writeByte(34)
                    // For example the input "ab" ends up stored as three bytes: a, b and the
                    // closing byte.
                    buffer.readByte()
                    byteStrings[i] = buffer.readByteString(buffer.size)
                }
                // The inputs are copied, so later changes to the caller's array don't reach the
                // wrapper.
                val copy = strings.clone()
                Segments.count
                // Target holds the raw strings and extra the Options built from their encoded
                // forms, at the same indexes. Every slot was filled by the loop, so requireNoNulls
                // passes, and empty input gives empty Options.
                return CodecWrapper(copy, Options.of(*byteStrings.requireNoNulls()))
            } catch (e: IOException) {
                // Any IOException from the buffer is rethrown as an AssertionError.
                throw AssertionError(e)
            }
        }
    }

    /**
     * First slot. Depending on the role it holds a codec, a task tracker, a lock map, a product
     * id, a database, an activity, a counter or a registry.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second slot, paired with target. It holds a loudness registry, a completion source, a lock
     * pool, a product type, an insertion helper, a layout binding, a counter or a registry
     * reference.
     */
    @JvmField
    var extra: Any? = null

    constructor(target: Any?, extra: Any?) : this() {
        this.target = target
        this.extra = extra
    }

    /**
     * Code 11 gives two fresh counters and code 13 a registry plus a reference to it. Any other
     * value gives a lock map and a WriteLockPool built with 0.
     */
    constructor(i: Int) : this() {
        when (i) {
            11 -> {
                this.target = AtomicInteger()
                this.extra = AtomicInteger()
            }
            13 -> {
                val registry = Registry(19)
                this.target = registry
                this.extra = RegistryRef(registry, 9)
            }
            else -> {
                this.target = HashMap<Any?, Any?>()
                this.extra = WriteLockPool(0)
            }
        }
    }

    constructor(codec: MediaCodec, registry: LoudnessCodecRegistry?) : this() {
        this.target = codec
        this.extra = registry
        // Registration is attempted only on SDK 35 or later and only when a registry is given;
        // otherwise the codec is just stored.
        if (Util.SDK_INT >= 35 && registry != null) {
            val controller = registry.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                @Suppress("UNCHECKED_CAST")
                Assertions.checkState((registry.codecs as HashSet<Any?>).add(codec))
            }
        }
    }

    /**
     * Removes this listener's completion source from the tracker when the task completes, whatever
     * the outcome. The tracker's lock guards its shared set of sources.
     */
    override fun onComplete(task: Task<Any>) {
        val tracker = target as TaskTracker
        val source = extra as TaskCompletionSource<*>
        synchronized(tracker.lock) {
            tracker.sources.remove(source)
        }
    }

    /**
     * Drops one holder from the write lock stored under the key and then unlocks that lock.
     */
    fun safeUnlock(safeKey: String) {
        @Suppress("UNCHECKED_CAST")
        val locks = target as HashMap<String, Any?>
        // The count and map updates run under this object's monitor; the unlock at the end runs
        // only after the monitor is released.
        val released = synchronized(this) {
            val found = locks.get(safeKey)
            // A key with no entry fails here with a NullPointerException from the check.
            Preconditions.checkNotNull(found, "Argument must not be null")
            val writeLock = found as WriteLock
            val interestedThreads = writeLock.interestedThreads
            // Releasing more times than acquired is caught here: a count of 0 throws rather than
            // going negative.
            if (interestedThreads < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.interestedThreads)
            }
            writeLock.interestedThreads = interestedThreads - 1
            // When the last holder leaves, the entry is removed and its lock object is offered
            // back to the pool for reuse.
            if (writeLock.interestedThreads == 0) {
                val removed = locks.remove(safeKey) as WriteLock
                // Keeps the map and the count in step: a different object found under the key
                // throws.
                if (removed != writeLock) {
                    throw IllegalStateException(
                            "Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + safeKey)
                }
                val pool = extra as WriteLockPool
                synchronized(pool.locks) {
                    // The pool keeps at most 10 spare locks; any further ones are dropped.
                    if (pool.locks.size < 10) {
                        pool.locks.offer(removed)
                    }
                }
            }
            writeLock
        }
        // The underlying lock is unlocked even when its entry was just pooled.
        released.lock.unlock()
    }

    fun build(): ProductDetailsQuery {
        // Checked in this order: an extra equal to first_party always throws, then target and
        // extra must both be non-null. ProductDetailsQuery is then built from this object.
        if ("first_party" == extra as String?) {
            throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
        }
        if (target as String? == null) {
            throw IllegalArgumentException("Product id must be provided.")
        }
        if (extra as String? == null) {
            throw IllegalArgumentException("Product type must be provided.")
        }
        return ProductDetailsQuery(this)
    }

    /**
     * Returns the stored long for the key, or null when no row matches or the stored value is SQL
     * NULL.
     */
    fun getLongValue(key: String): Long? {
        val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindString(1, key)
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor = roomQuery(database, query, false, null)
        try {
            // isNull is checked before getLong so that a NULL column isn't returned as a number.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Runs the insertion in its own transaction. If the insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the work back.
     */
    fun insertPreference(preference: Preference) {
        val database: RoomDatabase = target as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (extra as PreferenceInsertion).insert(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * This method and the three below it forward the message unchanged to a matching level helper
     * and touch neither slot.
     */
    override fun logDebugMessage(message: String) {
        com.bumptech.glide.e_2.logDebug(message)
    }

    override fun logInfoMessage(message: String) {
        com.bumptech.glide.e_2.logInfo(message)
    }

    override fun logWarningMessage(message: String) {
        com.bumptech.glide.e_2.logWarning(message)
    }

    override fun logErrorMessage(message: String) {
        com.bumptech.glide.e_2.logError(message)
    }

    /**
     * Logs first, then hides the native container of the bottom-sheet binding held in extra.
     */
    override fun showError(message: String) {
        com.bumptech.glide.e_2.logFailure(message)
        ViewUtils.hide((extra as com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding).nativeContainer)
    }

    override fun onFullScreenAdLoaded() {
        Log.i("native_manager_ad_log", "onFullScreenAdLoaded: Native Ad Loaded")
    }

    override fun onHomeAdLoaded() {
        Log.i("native_manager_ad_log", "onHomeAdLoaded: Native Ad Loaded")
    }

    override fun onDownloadDialogAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onDownloadDialogNativeAdLoaded: Native Ad Loaded")
        // Shows NativeAdManager's cached ad in the bottom-sheet containers. A null cache throws
        // from the !! before anything is shown.
        NativeAdManager.showNativeAd(
            target as Activity,
            NativeAdManager.cachedNativeAd!!,
            (extra as com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding).nativeContainer,
            (extra as com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding).admobNativeContainer,
            NativeLayoutStyle.NATIVE_7B,
            "download_dialog",
            "#FB7E6A"
        )
    }

    override fun onOnBoardingAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onOnBoardingAdLoaded: Native Ad Loaded")
    }

    override fun onExitAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onExitAdLoaded: Native Ad Loaded")
    }

    /**
     * With a zero timeout this returns at once, giving INFO_TRY_AGAIN_LATER when no input buffer
     * is free.
     */
    override fun dequeueInputIndex(): Int =
        (target as MediaCodec).dequeueInputBuffer(0L)

    /**
     * The data always starts at offset 0. Flags and the timestamp are passed to MediaCodec in its
     * own order, which differs from this method's parameter order.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long): Unit =
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)

    /**
     * The media3 crypto info is passed on as its framework object, again from offset 0.
     */
    override fun queueSecureInputBuffer(
        index: Int,
        info: CryptoInfo,
        presentationTimeUs: Long,
        flags: Int
    ): Unit = (target as MediaCodec).queueSecureInputBuffer(
        index,
        0,
        info.frameworkCryptoInfo,
        presentationTimeUs,
        flags
    )

    /**
     * Other status codes, such as a format change or try-again, are returned to the caller
     * unchanged.
     */
    override fun dequeueOutputIndex(info: MediaCodec.BufferInfo): Int {
        var index: Int = (target as MediaCodec).dequeueOutputBuffer(info, 0L)
        // INFO_OUTPUT_BUFFERS_CHANGED (-3) is skipped by dequeuing again
        while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            index = (target as MediaCodec).dequeueOutputBuffer(info, 0L)
        }
        return index
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? =
        (target as MediaCodec).getOutputBuffer(index)

    override fun getInputBuffer(index: Int): ByteBuffer? =
        (target as MediaCodec).getInputBuffer(index)

    override fun getOutputFormat(): MediaFormat =
        (target as MediaCodec).outputFormat

    /**
     * Passing false returns the buffer to the codec without rendering it.
     */
    override fun releaseOutputBuffer(index: Int): Unit =
        (target as MediaCodec).releaseOutputBuffer(index, false)

    /**
     * Renders the buffer at the given system time in nanoseconds, then returns it to the codec.
     */
    override fun releaseOutputBufferAt(index: Int, renderTimeStampNs: Long): Unit =
        (target as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)

    override fun setOutputSurface(surface: Surface) =
        (target as MediaCodec).setOutputSurface(surface)

    override fun flush() =
        (target as MediaCodec).flush()

    override fun detachOutputSurface() =
        (target as MediaCodec).detachOutputSurface()

    override fun setParameters(bundle: Bundle) =
        (target as MediaCodec).setParameters(bundle)

    override fun setVideoScalingMode(mode: Int) =
        (target as MediaCodec).setVideoScalingMode(mode)

    /**
     * The given callback is wrapped together with this wrapper, and frame-rendered events arrive
     * on the handler's thread.
     */
    override fun setFrameRenderedListener(
        h: FrameRenderedCallback,
        handler: Handler
    ) = (target as MediaCodec).setOnFrameRenderedListener(
        FrameRenderedListenerAdapter(
            this,
            h,
            1
        ), handler)

    override fun release() {
        val registry = extra as LoudnessCodecRegistry?
        with (target as MediaCodec) {
            try {
                // The codec is stopped first only on SDK 30 through 32; the finally block makes
                // the unregister and release run even if stop throws.
                if (Util.SDK_INT in 30 until 33) {
                    stop()
                }
            } finally {
                // The registry drops the codec before the codec is released.
                if (Util.SDK_INT >= 35 && registry != null) {
                    registry.unregister(this)
                }
                // Inside with, this refers to the MediaCodec, so this releases the codec and
                // doesn't call the wrapper's release again.
                this.release()
            }
        }
    }
}
