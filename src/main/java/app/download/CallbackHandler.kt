/*
 * Implements many unrelated callback interfaces in one class, picking behaviour by which interface
 * method is called and, where one method serves several uses, by the integer kind. The target
 * field holds the single captured object, and each method casts it to the type it expects. The
 * paths are: codec scoring against a Format, building track candidates, CEA caption dispatch, a
 * gzip JSON POST of batched logs, committing input-method content, SQLite maintenance on an event
 * store, player and stats listener dispatch, ad revenue reporting, and consent, success and reward
 * callbacks. Only the two constructor fields are kept, so each call stands alone, and a kind that
 * does not match its target fails with ClassCastException.
 */
package app.download

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import analytics.PlaybackStats
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.util.ParsableByteArray
import buffers.TimedDataConsumer
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.TrackOutput
import codec.CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import codec.ScoreProvider
import com.google.common.collect.ImmutableList
import collect.ImmutableItems
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment
import common.HttpRequest
import common.OutputsHolder
import compat.PlatformContentBuilder
import completion.CompletionForwarder
import contentinfo.ContentBuilder
import contentinfo.ContentReceivers
import contentinfo.LegacyContentBuilder
import cursors.ClientMetricsReader
import encoders.EncodingException
import events.ListenerEvent
import functions.IndexedCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.ContentInfoCompat
import helpers.MetricsBuilder
import input.InputContent
import inputinfo.ContentInfoImpl
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonWriterEncoder
import kotlinx.coroutines.Deferred
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.common.Format
import androidx.media3.common.MediaMetadata
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import metrics.ClientMetrics
import metrics.DropReason
import model.BatchedLogRequest
import model.LogResponse
import app.ads.NativeAdPopulator
import app.ads.NativeAdLoader
import persistence.EventStore
import player.DecoderCounters
import player.PlayerImpl
import rewards.RewardFlag
import runtime.TransportContext
import scheduling.GuardedWork
import selection.SelectionParameters
import selection.TrackCandidate
import selection.TrackInfoFactory
import tasks.ResultCallback
import androidx.media3.common.text.CueGroup
import transport.CctBackend
import transport.HttpResponse
import upload.MetricsUploader
import upload.WorkInitializer
import android.view.View

// Shared callback; [kind] selects the behaviour and [target] holds the captured object.
class CallbackHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ConsentInformation.OnConsentInfoUpdateFailureListener,
    ListenerEvent,
    TimedDataConsumer,
    ScoreProvider,
    GuardedWork,
    CallbackToFutureAdapter.Resolver<Any?>,
    OnPaidEventListener,
    NativeAd.OnNativeAdLoadedListener,
    OnUserEarnedRewardListener,
    TrackInfoFactory,
    EventListener.Factory,
    OnSuccessListener<Any?> {

    /**
     * Load-error constructor: every argument except mediaLoadData is dropped, and the handler gets
     * kind 11. The default branch of invoke handles kind 11 by reading the load's dataType.
     */
    constructor(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(mediaLoadData, 11)

    /**
     * Drops eventTime and keeps only target and kind.
     */
    constructor(eventTime: EventTime, target: Any, kind: Int) : this(target, kind)

    /**
     * Returns 1 only when all of these hold: the codec's MIME type equals the format's sample MIME
     * type or its alternative codec MIME type, the codec supports the format, and the codec is
     * compatible with it. Otherwise it returns 0. For example, a codec with a matching MIME type
     * that fails isFormatCompatible scores 0.
     */
    override fun getScore(codec: Any?): Int {
        val info = codec as CodecInfo
        val format = target as Format
        val sampleMimeType = format.sampleMimeType
        val mimeType = info.mimeType
        if ((mimeType == sampleMimeType || mimeType == MediaCodecUtil.getAlternativeCodecMimeType(format)) &&
            info.isFormatSupported(format, false) && info.isFormatCompatible(format)
        ) {
            return 1
        }
        return 0
    }

    /**
     * Bridges a coroutine Deferred to a future: CompletionForwarder passes the Deferred's
     * completion to the completer. The returned string serves only as the future's debug label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val deferred = target as Deferred<*>
        deferred.invokeOnCompletion(CompletionForwarder(0, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * One candidate per track, indexed by position trackIndex; formatSupport needs at least trackGroup.length entries,
     * and an empty group yields an empty list.
     */
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): ImmutableList<Any> {
        val builder = ImmutableItems.builder()
        for (trackIndex in 0 until trackGroup.length) {
            val candidate = TrackCandidate(rendererIndex, trackGroup, trackIndex, target as SelectionParameters, formatSupport[trackIndex])
            builder.add(candidate)
        }
        return builder.build()
    }

    /**
     * Hands one frame's SEI payload and its timestamp to CeaUtil, which writes caption samples to
     * the TrackOutput array held by the OutputsHolder target.
     */
    override fun dispatchFrame(frameTimeNanos: Long, seiBuffer: ParsableByteArray) {
        CeaUtil.consume(frameTimeNanos, seiBuffer, (target as OutputsHolder).outputs as Array<TrackOutput>)
    }

    /**
     * Delegates to Util.a with the captured EventListener and the call.
     */
    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Posts a gzip-compressed JSON batch of log events to request.url and turns the outcome into
     * an HttpResponse of status code, optional redirect URL and wait time. A failed connection or
     * unknown host gives 500, and failures while encoding or writing the body give 400. A redirect
     * carries its Location URL, other non-200 codes pass through, and only a 200 body is parsed,
     * for nextRequestWaitMillis.
     */
    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): HttpResponse {
        val backend = target as CctBackend
        val tag = e_2.transportLogTag("CctTransportBackend")
        // Level 4 is Log.INFO, so the target URL is logged only when INFO logging is enabled for
        // this tag.
        val loggable = Log.isLoggable(tag, 4)
        val requestUrl = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", requestUrl))
        }

        val connection = requestUrl.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so 301, 302 and 307 reach the redirect branch
        // below together with their Location header.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzip-compressed below, so this header must match it. Accept-Encoding lets
        // the server compress its reply, which is unwrapped later when the reply's
        // Content-Encoding is gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?

        apiKey?.let { connection.setRequestProperty("X-Goog-Api-Key", it) }

        try {
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer first. Opening the output stream also connects, so
            // ConnectException and UnknownHostException surface here.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    val encoder = backend.encoder
                    val body = request.body as BatchedLogRequest
                    val writer = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    val config = encoder.config as JsonEncoderConfig
                    val jsonEncoder = JsonWriterEncoder(
                        writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    jsonEncoder.encode(body)
                    // finish completes the JSON document, and the flush pushes the buffered
                    // writer's text into the gzip stream before it closes. Without the flush the
                    // sent body could be cut short.
                    jsonEncoder.finish()
                    jsonEncoder.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // Failing to reach the host is reported as status 500, with no URL and zero wait,
            // instead of being thrown.
            e_2.logTransportError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e2: UnknownHostException) {
            e_2.logTransportError("CctTransportBackend", "Couldn't open connection, returning with 500", e2)
            return HttpResponse(500, null, 0L)
        } catch (e3: EncodingException) {
            // An encoder failure is reported as status 400.
            e_2.logTransportError("CctTransportBackend", "Couldn't encode request, returning with 400", e3)
            return HttpResponse(400, null, 0L)
        } catch (e3: IOException) {
            // Any other IOException while writing is also reported as 400. This catch must stay
            // after the two network catches; otherwise those IOException subclasses would be
            // reported here as 400.
            e_2.logTransportError("CctTransportBackend", "Couldn't encode request, returning with 400", e3)
            return HttpResponse(400, null, 0L)
        }

        // Reading responseCode waits for the server's reply; the two debug calls after it log the
        // reply's content headers.
        val responseCode = connection.responseCode
        val statusTag = e_2.transportLogTag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        e_2.logTransportDebug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        e_2.logTransportDebug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // Redirects are returned to the caller with the new location
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = connection.getHeaderField("Location")
            // A redirect returns its status and the Location URL with a wait of 0, which leaves
            // any retry to the caller.
            return HttpResponse(responseCode, URL(headerField), 0L)
        } else if (responseCode != 200) {
            // Any other non-200 code, such as 404 or 503, is passed back with no URL and no wait.
            return HttpResponse(responseCode, null, 0L)
        } else {
            connection.inputStream.use { inputStream ->
                val responseStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                responseStream.use {
                    // Only nextRequestWaitMillis is taken from the parsed LogResponse; the rest of
                    // the body is discarded.
                    val nextRequestWaitMillis =
                        LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    return HttpResponse(responseCode, null, nextRequestWaitMillis)
                }
            }
        }
    }

    /**
     * Delivers content committed by an input method to the target View as a ContentInfoCompat
     * payload built from the content's description, URI and link. It returns true only when the
     * receiver consumed the whole payload.
     */
    fun commitContent(inputContentInfoCompat: InputContent, flags: Int, bundle: Bundle?): Boolean {
        var bundle = bundle
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and above, when the input method asks for a read-permission grant, the
        // permission is requested first and the content info goes into the extras. A failed
        // permission request ends the call with false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                (inputContentInfoCompat.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = (inputContentInfoCompat.impl as ContentInfoImpl).getInfo() as Parcelable?
            if (bundle == null) {
                bundle = Bundle()
            } else {
                // Copying the caller's Bundle keeps the added INPUT_CONTENT_INFO extra out of the
                // caller's object.
                bundle = Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val descriptionCompat = inputContentInfoCompat.impl as ContentInfoImpl
        val clipData = ClipData(
            descriptionCompat.description, ClipData.Item(descriptionCompat.getContentUri())
        )
        val contentBuilder: ContentBuilder
        // API 31 and above use the platform builder, while earlier releases set the clip and
        // source fields of a LegacyContentBuilder directly. Both mark the source as the input
        // method.
        if (sdkInt >= Build.VERSION_CODES.S) {
            contentBuilder = PlatformContentBuilder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            contentBuilder = legacyBuilder
            legacyBuilder.clip = clipData
            legacyBuilder.source = ContentInfoCompat.SOURCE_INPUT_METHOD
        }
        contentBuilder.setLinkUri(descriptionCompat.getLinkUri())
        contentBuilder.setExtras(bundle)
        val payload = contentBuilder.build()
        // A null result from performReceiveContent means nothing was left unconsumed, which gives
        // true; any leftover payload gives false.
        return ContentReceivers.performReceiveContent(target as View, payload) == null
    }

    /**
     * Runs one of four database jobs chosen by kind. Kind 14 reads dropped-event counts into
     * ClientMetrics, 15 purges expired events, and 16 clears dropped counts and stamps the upload
     * time. Any other kind passes stored transport contexts to the scheduler. Each of the first
     * three runs in one transaction that commits only if no exception escapes.
     */
    override fun execute(): Any? {
        when (kind) {
            14 -> {
                val store = target as EventStore
                val defaultValue = ClientMetrics.defaultValue
                // The builder starts with no window or global metrics, an empty source list and an
                // empty namespace, and is handed to the reader with the map below.
                val builder = MetricsBuilder()
                builder.window = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDb()
                database.beginTransaction()
                try {
                    val metrics = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        ClientMetricsReader(store, map, builder, 3)
                    ) as ClientMetrics
                    // Success is marked before the return, so endTransaction in finally commits.
                    // If the query throws, success is never marked and the transaction rolls back.
                    database.setTransactionSuccessful()
                    return metrics
                } finally {
                    database.endTransaction()
                }
            }
            15 -> {
                val store = target as EventStore
                // Events older than now minus eventCleanUpAgeMs are expired. For example, a clock
                // at 1,000,000,000 ms and an age of 600,000,000 ms give a cutoff of 400,000,000.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAgeMs
                val database = store.getDb()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    // Counts are read per transport_name before the delete, so each transport's
                    // expired events are recorded as dropped with MESSAGE_TOO_OLD. Deleting first
                    // would leave nothing to count.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Reusing the same cutoff argument inside the transaction makes the deleted
                    // rows the ones just counted; the delete count is the result.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    return deleted
                } finally {
                    database.endTransaction()
                }
            }
            16 -> {
                val store = (target as MetricsUploader).store as EventStore
                val database = store.getDb()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and recording the upload time share one
                    // transaction, so either both change or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // Each TransportContext the store yields from its transaction is passed to the
                // scheduler with 1 and false.
                val initializer = target as WorkInitializer
                for (context in (initializer.store as EventStore).inTransaction(IndexedCallback(1)) as Iterable<TransportContext>) {
                    initializer.scheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * listener receives the value taken from target. Any kind not listed, including 11, treats target as
     * MediaLoadData.
     */
    override fun invoke(listener: Any?) {
        // Kinds 3 to 7 forward a player change to a Player.Listener. Kind 6 reads the metadata
        // from the PlayerImpl's current playbackInfo at dispatch time rather than from a captured
        // value. Kinds 9 and 10 write to PlaybackStats.
        when (kind) {
            3 -> (listener as Player.Listener).onMediaMetadataChanged(target as MediaMetadata)
            4 -> (listener as Player.Listener).onTrackSelectionParametersChanged(target as TrackSelectionParameters)
            5 -> (listener as Player.Listener).onCues(target as CueGroup)
            6 -> (listener as Player.Listener).onMediaMetadataChanged((target as PlayerImpl).playbackInfo.metadata)
            7 -> (listener as Player.Listener).onTracksChanged(target as Tracks)
            9 -> (listener as PlaybackStats).lastError = target as PlaybackException
            10 -> {
                val stats = listener as PlaybackStats
                val droppedFrames = stats.droppedFrames
                val counters = target as DecoderCounters
                // Frame counts build up across calls: stats with 5 dropped and 100 rendered, plus
                // counters of 2 and 30, become 7 and 130.
                stats.droppedFrames = droppedFrames + counters.droppedFrames
                stats.renderedFrames += counters.renderedFrames
            }
            else -> {
                val stats = listener as PlaybackStats
                stats.loadDataType = (target as MediaLoadData).dataType
            }
        }
    }

    /**
     * When consent info cannot be updated, the error is only logged, and the splash flow continues
     * with the stored fragment and activity.
     */
    override fun onConsentInfoUpdateFailure(e: FormError?) {
        val request = target as ConsentGatherListener
        Log.i("CMP", "Consent error: $e")
        (request.fragment as SplashFragment).continueFlow(request.activity as FragmentActivity)
    }

    /**
     * Kind 23 stores the ad in NativeAdLoader; any other kind uses NativeAdPopulator and clears its
     * loading flag. Both attach the same paid-event listener.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        when (kind) {
            23 -> {
                NativeAdLoader.cachedNativeAd = ad
                ad.setOnPaidEventListener(IndexedCallback(8))
            }
            else -> {
                NativeAdPopulator.pendingNativeAd = ad
                NativeAdPopulator.isPendingNative = false
                ad.setOnPaidEventListener(IndexedCallback(8))
            }
        }
    }

    /**
     * Converts micros to currency units; for example, 2,500 micros become 0.0025. Only a positive
     * amount with a non-empty currency code is reported. Kind 20 labels the event app open and
     * kind 21 interstitial. Any other kind casts target to RewardedInterstitialAd and labels it
     * rewarded.
     */
    override fun onPaidEvent(value: AdValue) {
        val revenueValue = value.valueMicros / 1_000_000.0
        val currencyCode = value.currencyCode

        if (revenueValue > 0.0 && currencyCode.isNotEmpty()) {
            val eventValues = HashMap<String, Any>()
            var placement = ""
            var adUnitId = ""

            when (kind) {
                20 -> {
                    adUnitId = ((target as AppOpenAd).adUnitId)
                    eventValues["ad_unit"] = adUnitId
                    eventValues["ad_type"] = "APP_OPEN"
                    eventValues["placement"] = "APP_OPEN_AD"
                    placement = "app open"
                }
                21 -> {
                    adUnitId = ((target as InterstitialAd).adUnitId)
                    eventValues["ad_unit"] = adUnitId
                    eventValues["ad_type"] = "INTERSTITIAL"
                    eventValues["placement"] = "INTERSTITIAL_AD"
                    placement = "interstitial"
                }

                else -> {
                    adUnitId = ((target as RewardedInterstitialAd).adUnitId)
                    eventValues["ad_unit"] = adUnitId
                    eventValues["ad_type"] = "REWARDED"
                    eventValues["placement"] = "REWARDED_AD"
                    placement = "rewarded"
                }
            }

            // Revenue is reported as AdMob mediation using the converted amount, not the micros.
            val afAdRevenueData = AFAdRevenueData(
                "Admob", MediationNetwork.GOOGLE_ADMOB, currencyCode, revenueValue
            )
            // The same revenue goes to AppsFlyer and then to the app's revenue tracker.
            AppsFlyerLib.getInstance().logAdRevenue(afAdRevenueData, eventValues)
            Log.i(
                "AppsFlyerTag",
                "event sent $placement revenue:$revenueValue and currency:$currencyCode and microRevenue:${value.valueMicros} and precision ${value.precisionType}"
            )
            app.util3.AppUtils.trackAdRevenue(currencyCode, revenueValue)
        }
    }

    /**
     * Passes the task's result unchanged to the captured ResultCallback.
     */
    override fun onSuccess(result: Any?) {
        (target as ResultCallback).invoke(result)
    }

    /**
     * Only sets the captured flag; the reward item's type and amount are not read.
     */
    override fun onUserEarnedReward(it: RewardItem) {
        Log.i("RewardedAdTAG", "Rewarded Ad show")
        (target as RewardFlag).earned = true
    }
}
