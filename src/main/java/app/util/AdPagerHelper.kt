/*
 * Holds two untyped slots, target and extra, and uses them as a ViewPager controller, a codec
 * adapter factory, a native ad listener and several one-off helpers. Most methods cast the slots
 * to the type they expect, so which methods can run depends on what was stored. The pager methods
 * need a ViewPager in extra and keep their listener in target. createAdapter needs two
 * handler-thread suppliers, and the database and ad methods need a database, an activity or a
 * layout binding. A wrong pairing fails with a ClassCastException at the first cast, not at
 * construction.
 */
package app.util

import ads.NativeAdListener
import ads.NativeAdManager
import app.ads.NativeLayoutStyle

import android.app.Activity
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.util.Log
import android.view.Surface

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl

import audio.LoudnessCodecRegistry
import bundles.ValueBundle
import codec.AsyncCodecAdapter
import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import codec.CodecInfo
import com.google.common.base.Supplier

import com.funsol.iap.billing.model.ErrorType
import com.google.android.gms.ads.nativead.NativeAd
import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment

import common.CommonUtils
import crashfiles.FileStore
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import androidx.room.util.query as roomQuery
import androidx.media3.exoplayer.DecoderCounters
import elements.Element
import elements.Elements
import helpers.Outlines
import dots.OnPageChangeListenerHelper
import dots.PagerController
import dots.BetterOnPageChangeListener
import androidx.media3.common.util.Util
import tasks.RendererDisabledEvent
import views.ViewUtils

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Implements three unrelated interfaces, but all of their members share the same two slots, so one
 * instance serves only the roles its slot contents fit.
 */
class AdPagerHelper() : PagerController, CodecAdapterFactory, NativeAdListener {

    /**
     * First slot. Depending on the role it holds a page listener, a platform or marker name, a
     * wrapped element, a thread supplier, a handler, a database, a fragment or an activity.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second slot, paired with target. It holds a ViewPager, a platform version, an int array, a
     * file store, a thread supplier, an activity or a layout binding.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Stores both values as given, with no checks; each method casts them later when it uses them.
     */
    constructor(target: Any?, extra: Any?) : this() {
        this.target = target
        this.extra = extra
    }

    // Detects the development platform: Unity by its version resource, Flutter by its notices asset
    constructor(wrapper: CodecWrapper) : this() {
        // The code treats a result of 0 as a missing resource and then falls through to the asset
        // check.
        val resourceId = CommonUtils.getResourceId(
            wrapper.target as Context,
            "com.google.firebase.crashlytics.unity_version",
            "string"
        )
        val context = wrapper.target as Context
        if (resourceId != 0) {
            this.target = "Unity"
            val version = context.resources.getString(resourceId)
            this.extra = version
            // The message is built before the loggable check, so only the output is skipped when
            // the tag isn't loggable at this level.
            val message = Outlines.concat("Unity Editor version is: ", version)
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            // Returning here skips the asset check, so a found version resource wins even if the
            // asset also exists.
            return
        }
        if (context.assets != null) {
            try {
                // Opening throws IOException into the catch below when the asset is absent. The
                // stream is closed at once because only the asset's presence is used.
                val stream: InputStream? = context.assets.open("flutter_assets/NOTICES.Z")
                stream?.close()
                this.target = "Flutter"
                // No version is read for this platform, so extra is cleared.
                this.extra = null
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
                return
            } catch (e: IOException) {
                // no Flutter asset, so the platform stays unknown
            }
        }
        // Reached when neither the resource nor the asset is found, so both slots end null.
        this.target = null
        this.extra = null
    }

    constructor(element: Element, values: IntArray) : this() {
        // The element is stored through Elements.wrap, not as passed, next to its int array.
        this.target = Elements.wrap(element)
        this.extra = values
    }

    // Wraps the helper in a listener, keeps it and adds it to the ViewPager
    override fun addPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) {

        // Wrapping here creates the exact instance that must later be passed back for removal.
        val pageChangeListener = BetterOnPageChangeListener(onPageChangeListenerHelper)
        // Only the most recently added wrapper is kept, so removePageChangeListener detaches that
        // one.
        target = pageChangeListener

        (extra as ViewPager).addOnPageChangeListener(pageChangeListener)
    }

    // Function to get the current page index of the ViewPager
    override fun getCurrentPage(): Int {
        // Reads the pager's current item directly; nothing is cached in this helper.
        return (extra as ViewPager).currentItem
    }

    // Function to set the current page index of the ViewPager
    override fun setCurrentPage(index: Int) {
        (extra as ViewPager).setCurrentItem(index, true) // true for smooth scrolling, false for immediate switch
    }

    // Function to remove the kept OnPageChangeListener from the ViewPager
    override fun removePageChangeListener() {
        // Target is null until a listener has been added, and then the removal is skipped. Target
        // isn't cleared afterwards, so a second call asks the pager to remove the same listener
        // again.
        val pageChangeListener = target as BetterOnPageChangeListener?
        if (pageChangeListener != null) {
            (extra as ViewPager).removeOnPageChangeListener(pageChangeListener)
        }
    }

    // Function to check if the ViewPager has pages
    override fun hasPages(): Boolean {
        // A pager with no adapter counts as zero pages, so this returns false rather than
        // throwing.
        return ((extra as ViewPager).adapter?.count ?: 0) > 0
    }

    // Function to get the total number of pages in the ViewPager
    override fun getCount(): Int {
        // Returns 0 when no adapter is set, which agrees with hasPages.
        return (extra as ViewPager).adapter?.count ?: 0
    }

    /**
     * Creates an empty file, named by target, in the root directory of the FileStore held in
     * extra. IOException is logged, not thrown.
     */
    fun createMarker() {
        val markerName = target as String?
        try {
            val store = extra as FileStore
            // The boolean from createNewFile is ignored, so an already existing marker is not
            // treated as an error. A null name makes the File constructor throw
            // NullPointerException, which the IOException handler does not catch.
            File(store.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e)
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: ValueBundle): AsyncCodecAdapter {
        // The codec is created by exact name, taken from the CodecInfo in the bundle's first slot.
        val codecName = (configuration.first as CodecInfo).name
        // Both start null so the catch block can tell how far creation got and release the right
        // object.
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            // The trace section covers only codec and adapter creation; configuration below runs
            // outside it.
            Trace.beginSection("createCodec:" + codecName)
            codec = MediaCodec.createByCodecName(codecName)
            // Extra supplies the thread for the buffer enqueuer and target supplies the thread for
            // the adapter; each get() asks its supplier for a thread.
            val enqueuer = BufferEnqueuer(codec, (extra as Supplier<*>).get() as HandlerThread)
            adapter = AsyncCodecAdapter(
                codec,
                (target as Supplier<*>).get() as HandlerThread,
                enqueuer,
                configuration.sixth as LoudnessCodecRegistry?
            )
            Trace.endSection()
            // A nonzero flag is passed only when no output surface is given, the codec reports
            // detached-surface support and the SDK is 35 or later. Otherwise 0 is passed, so for
            // example a null surface on SDK 34 still gives 0.
            val surface = configuration.fourth as Surface?
            val flags = if (surface == null && (configuration.first as CodecInfo).detachedSurfaceSupported && Util.SDK_INT >= 35) 8 else 0
            // Configuration takes the format, surface and crypto from the bundle's second, fourth
            // and fifth slots; this method doesn't read the third.
            AsyncCodecAdapter.configure(
                adapter,
                configuration.second as MediaFormat?,
                surface,
                configuration.fifth as MediaCrypto?,
                flags
            )
            return adapter
        } catch (e: Exception) {
            val created = adapter
            // If the adapter was built, its release is called instead of the raw codec's.
            // Otherwise the codec is released if it was created, and in both cases the exception
            // is rethrown.
            if (created == null) {
                codec?.release()
            } else {
                created.release()
            }
            throw e
        }
    }

    /**
     * Posts a renderer event carrying the counters to the handler held in target. With no handler
     * the stats are dropped without error.
     */
    fun postDecoderStats(stats: DecoderCounters) {
        // takes the stats' monitor so that earlier updates are visible
        synchronized(stats) {}
        val handler = target as Handler?
        if (handler != null) {
            // The handler runs the event on its own looper thread, not on the caller's thread.
            handler.post(RendererDisabledEvent(8, this, stats))
        }
    }

    /**
     * Returns the ids of the work specs that depend on the given prerequisite, read from the
     * database in target. An unknown prerequisite gives an empty list.
     */
    fun getDependentWorkIds(prerequisiteId: String): ArrayList<String?> {
        // The statement comes from Room's shared pool with one bind slot and must be released
        // after use, which the finally block does.
        val query = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        query.bindString(1, prerequisiteId)
        val database: RoomDatabase = target as WorkDatabase_Impl
        // Throws if called from inside a suspending transaction, so this blocking read can't run
        // on that path.
        database.assertNotSuspendingTransaction()
        // Null passes no cancellation signal, so the query runs to completion.
        val cursor = roomQuery(database, query, false, null)
        try {
            // The list is sized to the row count so it doesn't grow while filling. Column 0 may be
            // NULL, hence the nullable elements.
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            // The cursor is closed before the statement goes back to the pool, so the pooled
            // statement is never reused while its results are still open.
            cursor.close()
            query.release()
        }
    }

    fun handleBillingError(error: ErrorType) {
        // Only ACKNOWLEDGE_ERROR is acted on; every other error type returns with no effect.
        when (error) {
            ErrorType.ACKNOWLEDGE_ERROR -> {
                val fragment = target as PremiumFragment
                // Needs the activity in extra and the premium fragment in target.
                PremiumFragment.onAcknowledgeError(extra as FragmentActivity, fragment)
                throw NullPointerException()
            }
            else -> return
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
     * Logs the failure first, then hides the native ad container of the layout binding held in
     * extra.
     */
    override fun showError(error: String) {
        com.bumptech.glide.e_2.logFailure(error)
        val container = (extra as IdentifyLayoutBinding).nativeContainer
        ViewUtils.hide(container)
    }

    /**
     * The full-screen and home placements are only logged here; no view changes.
     */
    override fun onFullScreenAdLoaded() {
        Log.i("native_manager_ad_log", "onFullScreenAdLoaded: Native Ad Loaded")
    }

    override fun onHomeAdLoaded() {
        Log.i("native_manager_ad_log", "onHomeAdLoaded: Native Ad Loaded")
    }

    override fun onDownloadDialogAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onDownloadDialogNativeAdLoaded: Native Ad Loaded")
        // Needs the binding in extra and the activity in target. The ad passed to this callback is
        // shown in the binding's two containers, with a fixed layout style, placement name and
        // colour string.
        val binding = extra as IdentifyLayoutBinding
        NativeAdManager.showNativeAd(
            target as Activity,
            ad,
            binding.nativeContainer,
            binding.admobNativeContainer,
            NativeLayoutStyle.NATIVE_7B,
            "download_dialog",
            "#FB7E6A"
        )
    }

    /**
     * Onboarding and exit ads are only logged here, not shown.
     */
    override fun onOnBoardingAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onOnBoardingAdLoaded: Native Ad Loaded")
    }

    override fun onExitAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onExitAdLoaded: Native Ad Loaded")
    }
}
