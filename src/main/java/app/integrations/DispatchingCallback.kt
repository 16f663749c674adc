/*
 * Bundles unrelated single-method callbacks into one class: database row mapping, media track and
 * extractor helpers, a task continuation, component creation, ad revenue reporting and executor
 * shutdown. The integer kind, fixed at construction, picks the branch each entry point runs, and
 * any kind an entry point does not list goes to its default branch. Each branch casts its argument
 * to one expected type, so a caller passing another type makes the cast throw. The companion
 * decodeImage stands apart and does not use the kind.
 */
package app.integrations

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.util.Pair
import androidx.arch.core.util.Function
import androidx.media3.exoplayer.image.ImageDecoderException
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.mp4.Mp4Extractor
import app.callbacks.ValueCallback
import com.google.common.collect.ImmutableList
import app.collect.NonNullLists
import app.components.ComponentCreator
import app.components.QualifiedKey
import app.consumers.ValueConsumer
import app.components.ComponentContainer
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import app.functions.MappingFunction
import app.imaging.BitmapDecoder
import app.libversion.LibraryVersion
import app.libversion.LibraryVersionInfo
import app.libversion.ObjectWrapper
import androidx.media3.common.ParserException
import androidx.media3.common.TrackGroup
import app.priority.PriorityMapping
import app.proto.ProtoMessage
import app.query.QueryFunction
import app.source.SourceHolder
import app.source.TrackSource
import androidx.media3.extractor.ts.TsExtractor
import runtime.TransportContext
import app.util3.AppUtils
import com.applovin.impl.i5_2
import com.applovin.impl.k3
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService

/**
 * Callback implementing several single-method interfaces at once.
 *
 * The [kind] passed to the constructor selects which behaviour each
 * entry point runs.
 */
class DispatchingCallback(@JvmField val kind: Int) : ComponentCreator<Any>,
    MappingFunction<Any?, Any?>, ValueConsumer<Any?>, OnPaidEventListener, QueryFunction<Any?, Any?>,
    ValueCallback, Function<Any?, Any?>, SuccessContinuation<Any?, Any?>, ExtractorsFactory {

    /**
     * Picks a mapping by kind: 1 reads transport contexts from a database, 3 names an extractor's
     * class, 4 and 6 give track group types, 10 and 11 take a pair's halves, and 23 serializes a
     * message; any other kind goes to the last branch.
     */
    override fun apply(obj: Any?): Any? {
        return when (kind) {
            1 -> {
                // The join keeps only contexts referenced by at least one event, and DISTINCT
                // folds a context with many events into one row; column 0, the id, is selected but
                // not read below.
                val cursor = (obj as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                try {
                    val list = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.fromInt(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // becoming an empty array, and malformed text makes decode throw, with the
                        // finally block still closing the cursor.
                        builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        list.add(builder.build())
                    }
                    list
                } finally {
                    cursor.close()
                }
            }
            3 -> {
                val extractor = obj as Extractor
                extractor.javaClass.simpleName
            }
            4 -> {
                val trackInfo = obj as TrackSource
                val trackGroupArray = trackInfo.trackGroups.groups
                // Each group goes through a new DispatchingCallback(6), whose apply returns the
                // group's type, and copyOf makes the resulting list immutable.
                ImmutableList.copyOf(NonNullLists.transform(trackGroupArray,
                    DispatchingCallback(6)))
            }
            6 -> {
                val format = obj as TrackGroup
                format.type
            }
            10 -> {
                val pair = obj as Pair<*, *>
                pair.first
            }
            11 -> {
                val pair = obj as Pair<*, *>
                pair.second
            }
            23 -> (obj as ProtoMessage).toByteArray()
            else -> k3.h(obj as i5_2)
        }
    }

    override fun accept(obj: Any?) {
        when (kind) {
            5 -> {
                val key = obj as SourceHolder
                val value = key.source
                value::class.java
            }
            else -> {
                // shutdown stops new tasks from being accepted but lets already submitted ones
                // finish, and returns without waiting for them.
                val executor = obj as ExecutorService
                executor.shutdown()
            }
        }
    }

    /**
     * Every kind ignores obj and returns an already-completed task whose result is null.
     */
    override fun then(obj: Any?): Task<Any?> {
        return when (kind) {
            26 -> Tasks.forResult<Any?>(null)
            else -> Tasks.forResult<Any?>(null)
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Loads optional extractor modules by reflection, so Class.forName throws
     * ClassNotFoundException when a module is absent; kind 20 gives the FLAC extractor's
     * constructor taking one int, other kinds the MIDI extractor's no-argument constructor.
     */
    fun loadExtractorConstructor(): Constructor<*>? {
        return when (kind) {
            20 -> {
                // isAvailable is static, hence the null receiver; comparing with true treats a
                // false or null result alike, giving null instead of a constructor.
                if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(Extractor::class.java)
                        .getConstructor(*arrayOf<Class<*>>(Integer.TYPE))
                } else {
                    null
                }
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(Extractor::class.java)
                .getConstructor()
        }
    }

    /**
     * Each call returns a new array holding a fresh extractor; unlisted kinds get a
     * Mp4Extractor.
     */
    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            22 -> arrayOf<Extractor>(TsExtractor())
            25 -> arrayOf<Extractor>(MatroskaExtractor())
            else -> arrayOf<Extractor>(Mp4Extractor())
        }
    }

    /**
     * Kinds 17 and 2 pass the container straight to the registrars; other kinds build a
     * LibraryVersionInfo from every LibraryVersion in the container plus one shared ObjectWrapper.
     */
    override fun create(c: ComponentContainer): Any {
        return when (kind) {
            17 -> AbtRegistrar.a(c)
            2 -> return FirebasePerfRegistrar.a(c)
            else -> {
                val versions = c.setOf(QualifiedKey.of(LibraryVersion::class.java))
                // Lazily creates the shared registrar with double-checked locking.
                var registrar = ObjectWrapper.instance
                if (registrar == null) {
                    synchronized(ObjectWrapper::class.java) {
                        // Reading again under the lock lets a thread that lost the race reuse the
                        // instance the winner stored instead of making a second one.
                        registrar = ObjectWrapper.instance
                        if (registrar == null) {
                            registrar = ObjectWrapper(0)
                            ObjectWrapper.instance = registrar
                        }
                    }
                }
                return LibraryVersionInfo(versions, registrar)
            }
        }
    }

    /**
     * Kind 7 reports banner revenue and every other kind native revenue; both branches convert,
     * filter, send to AppsFlyer, log and pass the amount to AppUtils in the same order.
     */
    override fun onPaidEvent(adValue: AdValue) {
        if (kind == 7) {
            // Micros are millionths of the currency unit, so 2,500,000 micros becomes 2.5.
            val valueUsd = adValue.valueMicros / 1000000.0
            val currency = adValue.currencyCode
            // A zero or negative amount or an empty currency code ends the call before anything is
            // sent or logged.
            if (valueUsd <= 0 || currency.isEmpty()) {
                return
            }
            val revenueData = AFAdRevenueData(
                "Admob",
                MediationNetwork.GOOGLE_ADMOB,
                currency,
                valueUsd
            )
            val map = HashMap<String, Any>()
            // These entries tag the event as a banner, separating it from the native branch's
            // events.
            map.put("ad_type", "BANNER")
            map.put("placement", "BANNER_AD")
            AppsFlyerLib.getInstance().logAdRevenue(revenueData, map)
            val valueMicros = adValue.valueMicros
            val precisionType = adValue.precisionType
            Log.i(
                "AppsFlyerTag",
                "event sent banner revenue:$valueUsd and currency:$currency and microRevenue:$valueMicros and precision $precisionType"
            )

            AppUtils.trackAdRevenue(currency, valueUsd)
        } else {
            val valueUsd = adValue.valueMicros / 1000000.0
            val currency = adValue.currencyCode
            if (valueUsd <= 0 || currency.isEmpty()) {
                return
            }
            val revenueData = AFAdRevenueData(
                "Admob",
                MediationNetwork.GOOGLE_ADMOB,
                currency,
                valueUsd
            )
            val map = HashMap<String, Any>()
            map.put("ad_type", "NATIVE")
            map.put("placement", "NATIVE_AD")
            AppsFlyerLib.getInstance().logAdRevenue(revenueData, map)
            val valueMicros = adValue.valueMicros
            val precisionType = adValue.precisionType
            Log.i(
                "AppsFlyerTag",
                "event sent native revenue:$valueUsd and currency:$currency and microRevenue:$valueMicros and precision $precisionType"
            )
            AppUtils.trackAdRevenue(currency, valueUsd)
        }
    }

    companion object {
        @JvmStatic
        @Throws(ImageDecoderException::class)
        fun decodeImage(length: Int, data: ByteArray): Bitmap {
            try {
                return BitmapDecoder.decode(length, data)
            } catch (e: ParserException) {
                throw ImageDecoderException(
                    "Could not decode image data with BitmapFactory. " +
                            "(data.length = ${data.size}, input length = $length)",
                    e
                )
            } catch (e: IOException) {
                throw ImageDecoderException(e)
            }
        }
    }
}
