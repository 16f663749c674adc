package app.net

import app.analytics.AnalyticsLogger
import android.content.ContentResolver
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.progress.ActionMenu
import app.progress.MenuPresenterListener
import app.progress.MenuSelectionListener
import audio.AudioAttributesHelper
import boundary.Closer
import callbacks.SwitchCallback
import classes.ClassNames
import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.g_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import content.ContentFactory
import crash.ReportController
import crash.ReportTask
import delegate.CompatDelegate
import delivery.DeliveryFactory
import encoding.EncoderSettings
import encoding.JsonEncoderContext
import fetch.FetcherFactory
import functions.SwitchFunction
import geometry.BoundsJson
import initializer.ClassInitializer
import inject.InstanceProvider
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.EnumSet
import java.util.UUID
import json.JsonSetupException
import main.MainNavigationListener
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONObject
import playback.AudioAttributesConfig
import provider.ProviderFactory
import reflect.ClassRef
import sessions.SessionReport
import settings.CrashSettings
import store.BoundedCache
import stream.ByteReader
import stream.EndOfStreamException
import style.CachedLayoutStyle
import text.TextViewHelper
import transport.EncodingName
import transport.EventPriority
import transport.TransportEvent
import transport.TransportSource
import util.PlatformUtil
import viewmodel.InitializerFactory

/**
 * Multi-purpose adapter whose behaviour depends on [kind]; [target] holds
 * the wrapped object used for that kind.
 *
 * @param target the wrapped object, or null when the kind needs none.
 * @param kind   selects which of the implemented roles this instance serves.
 */
class WrapperAdapter(
    var target: Any?,
    val kind: Int,
) : DownloadListener, CaptionReader, ByteReader, MenuPresenterListener, g_2,
    SuccessContinuation<Any?, Void>, ProviderFactory, MenuSelectionListener, FetcherFactory, ContentFactory {

    /** Wraps the provider of the transport factory used by [reportSession]. */
    constructor(transportFactoryProvider: InstanceProvider<*>) : this(transportFactoryProvider, 2)

    /** Builds and wraps media audio attributes. */
    constructor(readiness: AudioAttributesConfig) : this(null, 18) {
        // Content type 0 and flags 0 are fixed, so only the usage and the API-gated calls below
        // vary.
        val content = 0
        val builder = AudioAttributes.Builder()
            .setContentType(content)
            .setFlags(0)
            .setUsage(AudioAttributes.USAGE_MEDIA)
        val sdkInt = PlatformUtil.sdkInt
        // Each extra builder call runs only on API 29 or 32 and later, so older platforms keep the
        // plain attributes.
        if (sdkInt >= Build.VERSION_CODES.Q) com.vungle.ads.internal.ui.c_2.i(builder)
        if (sdkInt >= Build.VERSION_CODES.S_V2) AudioAttributesHelper.applyApi32(builder)
        target = builder.build()
    }

    /** Creates the backing object that the given kind needs. */
    constructor(kind: Int) : this(null, kind) {
        // Kind 15 leaves target null. Kind 19's two-slot array backs getViewLocationJson, and any
        // unlisted kind, 0 included, gets the cache used by createHandler.
        when (kind) {
            15 -> {}
            // Insertion order is kept, so buildInitializers passes initializers in registration
            // order.
            17 -> target = LinkedHashMap<ClassRef, ClassInitializer>()
            19 -> target = IntArray(2)
            else -> target = BoundedCache(28)
        }
    }

    /** Wraps a helper for [view]. */
    constructor(view: TextView) : this(TextViewHelper(view), 8)

    /** Wraps [audioFlows]; the remaining arguments are not kept. */
    constructor(audioFlows: UUID, format: Int, valid: ByteArray, buffer: Array<UUID>) : this(audioFlows, 13)

    /** Wraps [model]; [signature] is not kept. */
    constructor(model: ReportTask, signature: String) : this(model, 7)

    /**
     * Reads one byte from the wrapped stream; throws at end of stream.
     */
    @Throws(IOException::class)
    override fun readByte(): Short {
        val b = (target as InputStream).read()
        // read() gives 0..255 or -1, so every returned Short is non-negative.
        if (b == -1) throw EndOfStreamException()
        return b.toShort()
    }

    /**
     * Fills [bs] with up to [i] bytes from the wrapped stream by looping until
     * the full length is read or the end of the stream is reached.
     */
    @Throws(IOException::class)
    override fun readFully(i: Int, bs: ByteArray): Int {
        val inputStream = target as InputStream
        var n = 0
        var count = 0
        // read may return fewer bytes than asked. With i=10 and reads of 4 then -1, the result is
        // 4.
        while (n < i) {
            count = inputStream.read(bs, n, i - n)
            if (count == -1) break
            n += count
        }
        // Only a read that hits end of stream before any byte throws. When i is 0 the loop never
        // runs and 0 is returned.
        if (n == 0 && count == -1) throw EndOfStreamException()
        return n
    }

    /**
     * Forwards the closed [menu] to the wrapped delegate.
     */
    override fun onMenuClosed(
        menu: ActionMenu,
        allMenusAreClosing: Boolean,
    ) {
        val target = target as CompatDelegate
        target.checkCloseActionMenu(menu)
    }

    /**
     * Rewinds the wrapped buffer to its start and returns it.
     */
    override fun b(): Any {
        // Only the position moves; the limit stays, so the caller sees the same bytes from the
        // start.
        val buffer = target as ByteBuffer
        (buffer as Buffer).position(0)
        return buffer
    }

    override fun c() {
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        Closer.cast(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface

    /**
     * Switches the main fragment to the tab of the selected bottom navigation item.
     */
    override fun onNavigationItemSelected(
        menu: ActionMenu,
        item: MenuItem,
    ): Boolean {
        val listener = (target as BottomNavigationView).e
        if (listener != null) {
            val navigation = listener as MainNavigationListener
            val itemId = item.itemId
            val fragment = navigation.fragment as MainFragment
            val manager = navigation.manager as FragmentActivity
            if (itemId == R.id.homeFragment) {
                fragment.switchTab(manager, "HOME")
            } else if (itemId == R.id.browserFragment) {
                AnalyticsLogger.logEvent("browser_click")
                fragment.switchTab(manager, "BROWSER")
            } else {
                // Any other item id returns true without switching tabs.
                if (itemId != R.id.downloadsFragment) {
                    return true
                }
                AnalyticsLogger.logEvent("downloads_click")
                fragment.switchTab(manager, "DOWNLOADS")
            }
        }
        // Reached for the three known tabs and when the view has no listener.
        return false
    }

    override fun getFeatureNames(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Reports the opened menu to the window callback of the wrapped delegate.
     */
    override fun onMenuOpenRequested(handler: ActionMenu): Boolean {
        val target = target as CompatDelegate
        // The window may have no callback, in which case nothing is notified but true is still
        // returned.
        val cb: Window.Callback? = target.window.callback
        // feature id of the support action bar
        cb?.onMenuOpened(108, handler)
        return true
    }

    override fun onMenuDismissed(handler: ActionMenu) {}

    override fun getProfileStore(): ProfileStoreBoundaryInterface =
        Closer.cast(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface

    override fun getStatics(): StaticsBoundaryInterface =
        Closer.cast(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface

    /**
     * Returns the on-screen position and size of [v] as JSON; a null view gives zero bounds.
     */
    fun getViewLocationJson(v: View?): JSONObject {
        if (v == null) {
            return BoundsJson.create(0, 0, 0, 0)
        }
        val w = v.width
        val h = v.height
        // The same two-slot array is overwritten on every call, so earlier results must not be
        // kept by reference.
        val location = target as IntArray
        v.getLocationOnScreen(location)
        return BoundsJson.create(location[0], location[1], w, h)
    }

    override fun openInputStream(uri: Uri): e_2 =
        a_2(target as ContentResolver, uri, 0)

    /**
     * Registers [initializer] for [clazz]; throws when a duplicate
     * binding is attempted.
     */
    fun putInitializer(clazz: ClassRef, initializer: Function1<*, *>) {
        @Suppress("UNCHECKED_CAST")
        val map = target as LinkedHashMap<ClassRef, ClassInitializer>

        // The first binding for a class is kept and the duplicate is rejected.
        if (map.containsKey(clazz)) {
            throw IllegalArgumentException("A `initializer` with the same `clazz` has already been added: ${ClassNames.qualifiedName(clazz)}.")
        }

        map[clazz] = ClassInitializer(
            clazz,
            initializer
        )
    }

    /**
     * Returns a factory holding the registered initializers.
     */
    fun buildInitializers(): InitializerFactory {
        @Suppress("UNCHECKED_CAST")
        val map = target as LinkedHashMap<ClassRef, ClassInitializer>

        return InitializerFactory(*map.values.toTypedArray())
    }

    /**
     * Encodes [obj] as a JSON string using the wrapped encoder settings;
     * an IOException leaves the output written so far.
     */
    fun serialize(obj: Any?): String {
        val writer = StringWriter()
        try {
            val mapping = target as EncoderSettings
            val guide = JsonEncoderContext(writer, mapping.value, mapping.instance, mapping.defaultEncoder, mapping.omitNulls)
            guide.add(obj)
            guide.close()
            guide.jsonWriter.flush()
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    override fun createEnumSet(): Any {
        val type = target as Type
        // Needs a parameterized type whose first argument is a plain class, e.g. EnumSet<Color>.
        // Raw types and wildcards are rejected.
        if (type !is ParameterizedType)
            throw JsonSetupException("Invalid EnumSet type: $type")
        val typeArgument: Type = type.actualTypeArguments[0]
        if (typeArgument !is Class<*>)
            throw JsonSetupException("Invalid EnumSet type: $type")

        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(typeArgument as Class<Nothing>)
    }

    /**
     * Kind 0 wraps this adapter in a [ListenerLayoutStyle]; every other kind
     * builds a [CachedLayoutStyle] over the wrapped cache.
     */
    override fun createHandler(registry: LayoutStyleRegistry): NativeLayoutStyle = when (kind) {
        0 -> ListenerLayoutStyle(this)
        else -> CachedLayoutStyle(target as BoundedCache)
    }

    /**
     * Sends a session event through the transport obtained from the wrapped provider.
     */
    fun reportSession(sessionEvent: SessionReport) {
        val publisher = (target as InstanceProvider<*>).get() as TransportSource
        val source = EncodingName("json")
        // A new transformer is built for each report.
        val transformer = SwitchFunction(this, 10)
        (publisher as DeliveryFactory).getTransport(
            "FIREBASE_APPQUALITY_SESSION",
            source,
            transformer
        ).send(TransportEvent(sessionEvent, EventPriority.DEFAULT, null), SwitchCallback(27))
    }

    /**
     * Reads an unsigned 16-bit integer as two consecutive bytes.
     */
    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Big-endian order, since the left byte is read first. Bytes 0x01 then 0x02 give 258.
        return (readByte().toInt() shl 8) or readByte().toInt()
    }

    /**
     * Skips [n] bytes on the wrapped [InputStream], repeating until the exact
     * count has been consumed or the stream reaches EOF.
     */
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        // A negative count skips nothing.
        if (n < 0) return 0L

        var remaining = n
        while (remaining > 0) {
            val inputStream = target as InputStream
            // skip may return 0 without being at end of stream, so a single read() below tells a
            // stalled stream from a finished one.
            val skipped = inputStream.skip(remaining)

            if (skipped > 0) {
                remaining -= skipped
                continue
            }

            if (inputStream.read() == -1) {
                break
            }

            remaining -= 1
        }

        // With n=5 and only 3 bytes left, 3 is returned.
        return n - remaining
    }

    override fun then(appSettings: Any?): Task<Void> {
        val settings = appSettings as CrashSettings?

        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            // Nothing is sent, and the caller receives an already completed task.
            return Tasks.forResult(null)
        }

        val notificationUseCase = (target as ReportTask).controller

        // The returned task completes only after both submissions finish.
        return Tasks.whenAll(
            ReportController.submitReports(notificationUseCase),
            notificationUseCase.reportManager.sendReports(
                null,
                notificationUseCase.workers.executor
            )
        )
    }
}
