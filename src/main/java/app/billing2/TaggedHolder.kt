/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the role chosen at
 * construction, and each method casts them to the types its role expects. Roles include an LRU
 * grouped cache built from a sentinel LinkedEntry and a key map, and an in-memory download store
 * of records and per-download segment lists that locks on its sparse arrays. Others are a
 * ViewPager2 wrapper, a lock-file holder, Crashlytics cached-report handling and native-ad
 * callbacks. A role-specific method called on an instance built for another role can fail at its
 * cast.
 */
package app.billing2

import android.graphics.Bitmap
import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.ads.NativeAdPreloadListener
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import app.firebase.installation.CrashReportController
import app.listeners.CallbackDispatcher
import app.util.DatabaseStatement
import app.util.AppUtils
import bitmapcache.BitmapRecycler
import bitmapcache.LinkedEntry
import bitmapcache.PoolableKey
import com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.solrinia.instagramdownloader.ui.fragments.onboarding.OnboardingFragment
import common.Texts
import continuations.ViewHolder
import crashfiles.CrashFileStore
import crashfiles.ReportPersistence
import decode.FeedbackItemHolder
import decode.PostDao
import downloaddb.DownloadStore
import downloader.DownloadDispatcher
import downloader.DownloadListener
import downloadmodel.DownloadRecord
import downloadmodel.SegmentRecord
import iostream.ExceptionCapturingStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.HashMap
import logging.DownloadLog
import pager.FileLocationClickListener
import pager.Pager
import text.StringConcat

class TaggedHolder(
    @JvmField val tag: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : DownloadStore, PostDao, Pager, SuccessContinuation<Any?, Any?>, NativeAdPreloadListener {

    /**
     * Tag 8 starts an empty cache: a sentinel head with no key plus an empty key-to-entry map. Tag
     * 11 leaves both slots null. Every other tag gets the download store's two sparse arrays, the
     * records one with initial capacity 10.
     */
    constructor(tag: Int) : this(tag, null, null) {
        when (tag) {
            8 -> {
                primary = LinkedEntry(null)
                secondary = HashMap<PoolableKey, LinkedEntry>()
            }

            11 -> {}
            else -> {
                primary = SparseArray<DownloadRecord>(10)
                secondary = SparseArray<MutableList<SegmentRecord>>()
            }

        }
    }

    /**
     * Keeps the database in primary and a DatabaseStatement built on it in secondary, under tag 0.
     */
    constructor(database: PurchaseDatabase_Impl) : this(0, null, null) {
        this.primary = database
        this.secondary = DatabaseStatement(database, 7)
    }

    /**
     * Stores the lock path as the name with .lck appended, so app/cache becomes app/cache.lck;
     * secondary stays null until lockFile opens a channel.
     */
    constructor(filename: String) : this(6, null, null) {
        this.primary = StringConcat.concat(filename, ".lck")
    }

    /**
     * Secondary keeps the dispatcher, and primary gets five DownloadListeners indexed 0 to 4, each
     * bound to this holder.
     */
    constructor(callback: DownloadDispatcher) : this(4, null, null) {
        this.secondary = callback
        this.primary = ArrayList<DownloadListener>()
        for (i in 0 until 5) {
            (this.primary as ArrayList<DownloadListener>).add(DownloadListener(this, i))
        }
    }

    constructor(application: ViewPager2) : this(1, null, null) {
        this.secondary = application
    }

    /**
     * Secondary is the crash controller used by then(); primary is the task that then() chains on
     * once sending is enabled.
     */
    constructor(firebaseKnackService: CrashReportController, firebaseAppIdPath: Task<*>) : this(10, null, null) {
        this.secondary = firebaseKnackService
        this.primary = firebaseAppIdPath
    }

    /**
     * Drops the whole segment list of one download id, under the same lock as the other segment
     * methods.
     */
    override fun removeKey(position: Int) {
        synchronized(secondary!! as SparseArray<List<SegmentRecord>>) {
            (secondary as SparseArray<List<SegmentRecord>>).remove(position)
        }
    }

    // Walks from the least recently used entry and takes the first stored value,
    // dropping entries that have become empty on the way.
    fun removeLast(): Any? {
        // Example: with head <-> A <-> B, B is tried first. If B holds [x, y], y is returned and B
        // stays linked. If B is empty, it is unlinked, its key leaves the map, offer() is called
        // on it, and A is tried next.
        val head = primary as LinkedEntry
        var last = head.prev
        while (last != head) {
            var removed: Any? = null
            val size = last.values?.size ?: 0
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            val key = last.key
            (secondary as HashMap<PoolableKey, LinkedEntry>).remove(key)
            key.offer()
            // The unlinking changed only the neighbours, so last.prev still steps toward the head.
            last = last.prev
        }
        // Reached only when every entry was empty and has been removed, leaving just the head.
        return null
    }

    /**
     * Progress, failure, size and retry callbacks are no-ops in this role.
     */
    override fun onFailed(download: Int, reason: Exception?) {}

    override fun onCancelled(download: Int) {}

    override fun logInfo(message: String) {
        com.bumptech.glide.e_2.logDebug(message)
    }

    override fun onEvent(id: Long, url: String, eventName: String, reason: Int) {}

    override fun onProgress(download: Int, downloadedBytes: Long) {}

    override fun copyListAt(position: Int): java.util.ArrayList<SegmentRecord> {
        val copy = ArrayList<SegmentRecord>()
        // The lookup and the copy run under the lock. A copy is returned so callers can iterate
        // without holding it, and an unknown position gives an empty list.
        synchronized(secondary!! as SparseArray<List<SegmentRecord>>) {
            val segments = (secondary as SparseArray<List<SegmentRecord>>).get(position)
            if (segments != null) {
                copy.addAll(segments)
            }
        }
        return copy
    }

    /**
     * Null when no record exists for the id; the read holds the records lock, so it does not
     * interleave with updateModel, remove or clear.
     */
    override fun getModel(position: Int): DownloadRecord? {
        var model: DownloadRecord? = null
        synchronized(primary!! as SparseArray<DownloadRecord>) {
            model = (primary as SparseArray<DownloadRecord>)[position]

        }
        return model
    }

    override fun onCountChanged(id: Int, count: Int) {}

    override fun onSize(id: Int, bytesTotal: Long) {}

    override fun onRetry(downloadId: Int, delayMillis: Long, lastError: java.lang.Exception?) {}

    /**
     * The wrapper is kept in primary so removePageChangeListener can unregister the same object
     * later; adding again overwrites it, so only the latest wrapper can be removed that way.
     */
    override fun addPageChangeListener(onPageChangeListenerHelper: FileLocationClickListener) {
        val callback = CallbackDispatcher(onPageChangeListenerHelper, 0)
        primary = callback
        (secondary as ViewPager2).a(callback)
    }

    override fun getCurrentItem2(): Int {
        return (secondary as ViewPager2).currentItem
    }

    override fun setCurrentItem(position: Int) {
        (secondary as ViewPager2).c(position, true)
    }

    /**
     * Clears only the records; segment lists in secondary are left as they are.
     */
    override fun clear() {
        synchronized(primary!! as SparseArray<DownloadRecord>) {
            (primary as SparseArray<DownloadRecord>).clear()
        }
    }

    override fun removePageChangeListener() {
        // Null when no listener was added, in which case nothing is removed.
        val helper = primary as CallbackDispatcher?
        if (helper != null) {
            ((secondary as ViewPager2).c.b as ArrayList<Any?>).remove(helper)
        }
    }

    override fun onPageIndex(position: Int) {}

    /**
     * Most ad callbacks only write an info line under native_manager_ad_log; showOnboardingAd and
     * onAdError also act on the onboarding fragment.
     */
    override fun logHomeAdLoaded() {
        Log.i("native_manager_ad_log", "onHomeAdLoaded: Native Ad Loaded")
    }

    override fun onUpload(uploadId: Int, serverPath: String, bytesTotal: Long, bytesUploaded: Long, errorCode: Int) {}

    override fun logExitAdLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onExitAdLoaded: Native Ad Loaded")
    }

    override fun getCount(): Int {
        // An unset adapter counts as zero pages.
        return (secondary as ViewPager2).adapter?.itemCount ?: 0
    }

    override fun resetIndex() {
        val stream = primary as FeedbackItemHolder
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * True only when an adapter is set and reports at least one item.
     */
    override fun hasItems(): Boolean {
        val viewPager2 = secondary as ViewPager2
        return (
            viewPager2.adapter?.itemCount
                ?: 0
        ) > 0
    }

    override fun loadBitmap(incompleteLoadRequestDetails: Bitmap?, target: BitmapRecycler) {
        // When the stream captured an exception, the bitmap, if any, is handed to target.put
        // before the exception is rethrown, so it goes back to the recycler. With no exception the
        // call does nothing.
        val error = (secondary as ExceptionCapturingStream).exception
        if (error != null) {
            incompleteLoadRequestDetails?.let(target::put)
            throw error
        }
    }

    /**
     * Marks the key's group as most recently used and pops its newest value. A key not yet present
     * gets a new entry in the map and the result is null; an existing key has offer() called on
     * it. Example: values [p, q] give q and leave [p].
     */
    fun getFromCache(key: PoolableKey): Any? {
        val entries = secondary as HashMap<PoolableKey, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            key.offer()
        }
        // Unlink the entry, then move it right after the head (most recently used)
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        // Relinking right after the sentinel head puts the entry at the most recently used end,
        // the side removeLast reaches last.
        entry.prev = primary as LinkedEntry
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry
        // Values are taken from the end, so the latest putInCache value for a key comes back
        // first.
        val size = entry.values?.size ?: 0
        if (size > 0) {
            return entry.values.removeAt(size - 1)
        }
        return null
    }

    override fun showOnboardingAd(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onOnBoardingAdLoaded: Native Ad Loaded")
        // Primary must be the onboarding fragment and secondary its activity. The ad fills the
        // fragment's parent and AdMob containers with the NATIVE_7B layout under the on_boarding
        // name.
        with((primary as OnboardingFragment).binding) {
            NativeAdPopulator.populateAdView(
                secondary as FragmentActivity,
                ad,
                parentNativeContainer,
                admobContainer,
                NativeLayoutStyle.NATIVE_7B,
                "on_boarding",
                com.bumptech.glide.e_2.nativeAdCtaColor
            )
        }
    }

    /**
     * Runs only while no channel is held, so once locked, further calls do nothing. Parent
     * directories are created first. Opening with FileOutputStream creates or truncates the file,
     * and FileChannel.lock blocks until an exclusive lock is granted. On any failure the channel
     * is closed and reset to null so a later call can retry. The error is wrapped in
     * IllegalStateException naming the path.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val path = primary as String?
        if (secondary as FileChannel? == null) {
            try {
                val file = File(path)
                val parentFile = file.parentFile
                parentFile?.mkdirs()
                val channel = FileOutputStream(file).channel
                secondary = channel
                channel?.lock()
            } catch (e: Throwable) {
                (secondary as FileChannel?)?.close()
                secondary = null
                throw IllegalStateException(Texts.concat("Unable to lock file: '", path, "'."), e)
            }
        }
    }

    override fun logError(message: String) {
        com.bumptech.glide.e_2.logError(message)
    }

    /**
     * Adds a value to the key's group. A new key's entry is linked just before the head, at the
     * least recently used end, until getFromCache moves it forward. An existing key has offer()
     * called and keeps its position.
     */
    fun putInCache(key: PoolableKey, value: Any?) {
        val entries = secondary as HashMap<PoolableKey, LinkedEntry>
        var item = entries[key]
        if (item == null) {
            item = LinkedEntry(key)
            // Link the new entry right before the head (least recently used end)
            item.prev = item
            val head = primary as LinkedEntry
            item.prev = head.prev
            item.next = head
            head.prev = item
            item.prev.next = item
            entries[key] = item
        } else {
            key.offer()
        }
        // The values list is created on the first put, so two puts for one key leave a list of
        // two.
        if (item.values == null) {
            item.values = ArrayList()
        }
        (item.values as ArrayList<Any?>).add(value)
    }

    /**
     * On a load error the error text is logged and the fragment's ad area is hidden.
     */
    override fun onAdError(error: String) {
        com.bumptech.glide.e_2.logInfo(error)
        with((primary as OnboardingFragment)) {
            AppUtils.hideView(binding.adsConstraint)
        }
    }

    override fun logWarning(message: String) {
        com.bumptech.glide.e_2.logFailure(message)
    }

    /**
     * Returns true whether or not the id had a record.
     */
    override fun remove(index: Int): Boolean {
        synchronized(primary as SparseArray<DownloadRecord?>) {
            (primary as SparseArray<DownloadRecord?>).remove(index)
            return true
        }
    }

    override fun removeAt(index: Int) {
        remove(index)
    }

    /**
     * Continuation run with the data-collection flag. False deletes cached crash files and
     * reports, marks unsent reports handled and returns a completed task. True approves data
     * collection and chains the remaining work on the task stored in primary.
     */
    override fun then(isEnabled: Any?): Task<Any?> {
        val isEnabled = isEnabled as Boolean
        val runtime = secondary as CrashReportController
        if (!isEnabled) {
            if (Log.isLoggable("FirebaseCrashlytics", android.util.Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            // Only files passing CRASH_FILE_FILTER in the base directory are deleted here; the
            // three report directories below are emptied completely.
            val logFiles = CrashFileStore.safeList(
                (runtime.crashFiles.baseDir as File).listFiles(CrashReportController.CRASH_FILE_FILTER)
            ) as List<File>
            for (logFile in logFiles) {
                logFile.delete()
            }
            with((runtime.reportingCoordinator.persistence as ReportPersistence).fileStore) {
                ReportPersistence.deleteAll(CrashFileStore.safeList((reportsDir as File).listFiles()))
                ReportPersistence.deleteAll(CrashFileStore.safeList((priorityReportsDir as File).listFiles()))
                ReportPersistence.deleteAll(CrashFileStore.safeList((nativeReportsDir as File).listFiles()))
            }
            // trySetResult leaves an already-completed task unchanged instead of throwing, so a
            // repeated call does not fail here.
            runtime.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", android.util.Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val dataCollection = runtime.dataCollection
        if (!isEnabled) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (dataCollection.approvalTask as TaskCompletionSource<Any?>).trySetResult(null)
        // The continuation runs on the common worker executor and only if primary's task succeeds;
        // a failure of that task passes through to the returned task.
        return (primary as Task<Any?>).onSuccessTask(
            runtime.workers.commonExecutor,
            ViewHolder(this, 28)
        )
    }

    /**
     * Tag 3 prints the two slots as strings joined by a comma, tag 8 describes the cache, and any
     * other tag uses the default.
     */
    override fun toString(): String {
        return when (tag) {
            3 -> "${primary as String?}, ${secondary as String?}"
            8 -> {
                val sb = StringBuilder("GroupedLinkedMap( ")
                val head = primary as LinkedEntry
                var firstEntry = true
                // Walks from most to least recently used, printing each key with its value count,
                // e.g. GroupedLinkedMap( {a:2}, {b:0} ). The trailing comma and space are cut only
                // when at least one entry was printed, so an empty cache gives GroupedLinkedMap(
                // ).
                var entry = head.next
                while (entry != head) {
                    sb.append('{')
                    sb.append(entry.key)
                    sb.append(':')
                    sb.append(entry.values?.size ?: 0)
                    sb.append("}, ")
                    entry = entry.next
                    firstEntry = false
                }
                if (!firstEntry) {
                    sb.delete(sb.length - 2, sb.length)
                }
                sb.append(" )").toString()
            }

            else -> super.toString()
        }
    }

    /**
     * Null is logged and ignored. Otherwise the id ends up mapped to this model whether or not a
     * record already existed.
     */
    override fun updateModel(model: DownloadRecord?) {
        if (model == null) {
            DownloadLog.warn(this, "update but model == null!")
            return
        }
        if (getModel(model.id) != null) {
            synchronized(primary as SparseArray<DownloadRecord?>) {
                (primary as SparseArray<DownloadRecord?>).remove(model.id)
                (primary as SparseArray<DownloadRecord?>).put(model.id, model)
            }
        } else {
            synchronized(primary!! as SparseArray<DownloadRecord>) {
                (primary as SparseArray<DownloadRecord>).put(model.id, model)
            }
        }
    }

    /**
     * Groups segments by download id, creating the list on the first segment; a repeated segment
     * is appended, not merged.
     */
    override fun addModel(entry: SegmentRecord) {
        val downloadId = entry.downloadId
        synchronized(secondary as SparseArray<List<SegmentRecord>?>) {
            var entryList = (secondary as SparseArray<MutableList<SegmentRecord>>)[downloadId]
            if (entryList == null) {
                entryList = mutableListOf()
                (secondary as SparseArray<MutableList<SegmentRecord>>).put(downloadId, entryList)
            }
            entryList.add(entry)
        }
    }

    /**
     * Sets currentOffset on the first segment of that download whose index equals type; an unknown
     * download or index changes nothing.
     */
    override fun updateEntry(downloadId: Int, type: Int, value: Long) {
        synchronized(secondary as SparseArray<List<SegmentRecord?>>) {
            val entryList = (secondary as SparseArray<MutableList<SegmentRecord>>).get(downloadId)
            entryList?.let {
                it.find { segment -> segment.index == type }?.let { entry ->
                    entry.currentOffset = value
                }
            }
        }
    }

    override fun logVerbose(message: String) {
        com.bumptech.glide.e_2.logWarning(message)
    }

    override fun onFullScreenLoaded() {
        Log.i("native_manager_ad_log", "onFullScreenAdLoaded: Native Ad Loaded")
    }

    override fun onDownloadDialogLoaded(ad: NativeAd) {
        Log.i("native_manager_ad_log", "onDownloadDialogNativeAdLoaded: Native Ad Loaded")
    }
}
