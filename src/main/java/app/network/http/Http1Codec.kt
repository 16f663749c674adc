/*
 * Runs an HTTP/1.1 exchange over a buffered source and sink, and reuses the same loosely typed
 * fields for two other jobs: opening a ranged download connection that follows redirects, and
 * assembling an InstallationEntry. On the exchange path an int state enforces call order.
 * writeRequestHeaders moves it from 0 to 1 and createRequestBody from 1 to 2. readResponseHeaders
 * moves it to 3 for an interim response or to 4 for a final one, and opening the response body
 * moves it from 4 to 5; trailers are readable only at 6. Each constructor fills the fields for one
 * role, and that role's methods cast the fields back to those types.
 */
package app.network.http

import android.text.TextUtils

import bodies.ChunkedSink
import bodies.ChunkedSource
import bodies.FixedLengthSource
import bodies.KnownLengthSink
import bodies.NoTrailers
import bodies.UnknownLengthSource

import connection.DownloadConnection
import downloadconfig.DownloadProperties
import exchange.BodyRules
import exchange.Carrier
import exchange.ExchangeCodec
import header.RequestHeader
import installations.InstallationEntry
import reader.HeadersReader

import stream.BufferedDataSink
import stream.BufferedDataSource
import stream.DataSink
import stream.DataSource
import stream.Deadline
import stream.ForwardingDeadline

import support.HttpUtil
import util.Utils

import web.HeadersBuilder
import web.HttpClient
import web.HttpHeaders
import web.HttpRequest
import web.HttpResponse
import web.Protocol
import web.ResponseBuilder

import java.io.EOFException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.Proxy
import java.net.URLConnection
import java.util.ArrayList
import java.util.Locale

// The same fields serve an HTTP/1 exchange, a download connection task and an installation entry builder.
class Http1Codec : ExchangeCodec {
    /**
     * Exchange path: the HttpClient. Download path: the URL string given to the connection
     * creator. build: the first String argument of InstallationEntry.
     */
    @JvmField var url: Any? = null
    /**
     * Exchange path: the Carrier used for the route, cancel and noNewExchanges. Download path: the
     * ETag sent as If-Match. build: a String argument.
     */
    @JvmField var carrier: Any? = null
    /**
     * Exchange path: the BufferedDataSource that HeadersReader also reads. Download path: the
     * RequestHeader whose headers go on every connection. build: a String argument.
     */
    @JvmField var options: Any? = null
    /**
     * Exchange step counter from 0 to 6, checked by every exchange method. Download path: the
     * download id. build treats 0 as a missing registrationStatus.
     */
    @JvmField var state: Int = 0
    /**
     * Response trailers once state is 6; null reads back as empty headers. After openConnection it
     * holds the followed redirect locations. build: a String argument.
     */
    @JvmField var trailers: Any? = null
    /**
     * Exchange path: the BufferedDataSink that request text is written to and flushed. Download
     * path: the ConnectionProfile holding the range and trial flags. build: a Long that must be
     * non-null.
     */
    @JvmField var sink: Any? = null
    /**
     * Exchange path: the HeadersReader over the source. After openConnection: the request-property
     * map captured before connect. build: a Long that must be non-null.
     */
    @JvmField var headerSource: Any? = null

    /**
     * Download role. state starts at downloadId rather than 0, so objects built this way do not
     * pass the exchange state checks.
     */
    constructor(profile: ConnectionProfile, downloadId: Int, url: String?, etag: String?, header: RequestHeader?) {
        this.state = downloadId
        this.url = url
        this.carrier = etag
        this.options = header
        this.sink = profile
    }

    /**
     * Exchange role with state 0, so writeRequest must come first. The HeadersReader wraps the
     * same source that the body sources later read.
     */
    constructor(client: HttpClient?, carrier: Carrier, source: BufferedDataSource, sink: BufferedDataSink) {
        this.url = client
        this.carrier = carrier
        this.options = source
        this.sink = sink
        this.headerSource = HeadersReader(source)
    }

    /**
     * Leaves every field empty for the build role; the caller assigns the properties directly
     * before calling build.
     */
    constructor()

    @Throws(ProtocolException::class)
    override fun createRequestBody(request: HttpRequest, contentLength: Long): DataSink {
        val body = request.body
        if (body != null && body.isDuplex()) {
            throw ProtocolException("Duplex connections are not supported for HTTP/1")
        }
        if ("chunked".equals(request.header("Transfer-Encoding"), ignoreCase = true)) {
            if (this.state != 1) throw IllegalStateException("state: " + this.state)
            this.state = 2
            return ChunkedSink(this)
        }
        if (contentLength != -1L) {
            if (this.state != 1) throw IllegalStateException("state: " + this.state)
            this.state = 2
            return KnownLengthSink(this)
        }
        throw IllegalStateException("Cannot stream a request body without chunked encoding or a known content length!")
    }

    /**
     * Builds the request line and passes it, with the headers, to writeRequestHeaders. For path /a
     * and query b=1 the line is "GET /a?b=1 HTTP/1.1"; with no query the "?" is left out.
     */
    override fun writeRequest(request: HttpRequest) {
        var requestLine = request.method
        val proxyType = ((carrier as Carrier).route().proxy).type()
        val sb = StringBuilder()
        sb.append(requestLine)
        sb.append(' ')
        val urlObj = request.url
        // Plain HTTP through a proxy sends the absolute URL, otherwise only path and query.
        if (!urlObj.isHttps && proxyType == Proxy.Type.HTTP) {
            sb.append(urlObj)
        } else {
            val pathSegment = urlObj.encodedPath()
            val querySegment = urlObj.encodedQuery()
            val fullRequest = if (querySegment != null) "$pathSegment?$querySegment" else pathSegment
            sb.append(fullRequest)
        }
        sb.append(" HTTP/1.1")
        requestLine = sb.toString()
        val headers = request.headers
        writeRequestHeaders(headers, requestLine)
    }

    override fun exchangeCarrier(): Carrier {
        return carrier as Carrier
    }

    override fun cancel() {
        (carrier as Carrier).cancel()
    }

    /**
     * Chooses the body source from the response framing. No promised body gives a zero-length
     * source, chunked gives a ChunkedSource, and a Content-Length gives a fixed-length source.
     * Anything else reads until the connection closes. Every branch needs state 4 and sets 5, so a
     * body opens once per response.
     */
    override fun openResponseBodySource(response: HttpResponse): DataSource {
        if (!BodyRules.promisesBody(response)) {
            return newFixedLengthSource(0L)
        }
        if ("chunked".equals(HttpResponse.header(response, "Transfer-Encoding"), ignoreCase = true)) {
            val requestUrl = response.request.url
            if (state != 4) throw IllegalStateException("state: $state")
            state = 5
            return ChunkedSource(this, requestUrl)
        }
        val length = HttpUtil.headersContentLength(response)
        return if (length != -1L) {
            newFixedLengthSource(length)
        } else {
            if (state != 4) throw IllegalStateException("state: $state")
            state = 5
            (carrier as Carrier).noNewExchanges()
            UnknownLengthSource(this)
        }
    }

    /**
     * Mirrors openResponseBodySource without touching state: 0 when no body is promised, -1 for
     * chunked, otherwise whatever headersContentLength returns.
     */
    override fun reportedContentLength(response: HttpResponse): Long {
        if (!BodyRules.promisesBody(response)) {
            return 0L
        }
        if ("chunked".equals(HttpResponse.header(response, "Transfer-Encoding"), ignoreCase = true)) {
            return -1L
        }
        return HttpUtil.headersContentLength(response)
    }

    /**
     * Like flushRequest, this only pushes buffered bytes out and leaves state unchanged.
     */
    override fun finishRequest() {
        (sink as BufferedDataSink).flush()
    }

    override fun flushRequest() {
        (sink as BufferedDataSink).flush()
    }

    /**
     * Accepts states 1 to 3. It can therefore run right after the headers, after a request body,
     * or again after an interim response.
     */
    @Throws(IOException::class)
    override fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        var headersReader = headerSource as HeadersReader
        if (state != 1 && state != 2 && state != 3) throw IllegalStateException("state: $state")
        try {
            // The remaining header budget limits the status line and is then reduced by its
            // length. A budget of 1000 and the line "HTTP/1.1 200 OK" (15 chars) leave 985.
            val statusLine: String = (headersReader.source as BufferedDataSource).readUtf8LineStrict(headersReader.headerLimit)
            headersReader.headerLimit -= statusLine.length.toLong()
            val parsedStatus = Utils.parseStatusLine(statusLine)
            var code = parsedStatus.code
            val responseBuilder = ResponseBuilder()
            responseBuilder.protocol(parsedStatus.protocol as Protocol)
            responseBuilder.code(code)
            responseBuilder.message(parsedStatus.message as String)
            val headersBuilder = HeadersBuilder()
            while (true) {
                val readHeaderLine: String = (headersReader.source as BufferedDataSource).readUtf8LineStrict(headersReader.headerLimit)
                headersReader.headerLimit -= readHeaderLine.length.toLong()
                // A blank line ends the header block. It is charged against the budget too, with a
                // length of zero.
                if (readHeaderLine.length == 0) break
                headersBuilder.addLenient(readHeaderLine)
            }
            responseBuilder.headers(headersBuilder.build())
            responseBuilder.trailersFn = NoTrailers.INSTANCE
            // A 100 with expectContinue returns null and leaves state unchanged, so the caller can
            // send the body. A 100 without it, or a 103, returns the builder with state 3 so this
            // method runs again. Any other code sets 4.
            return if (expectContinue && code == 100) null else if (code == 100) {
                state = 3
                responseBuilder
            } else if (code == 103) {
                state = 3
                responseBuilder
            } else {
                state = 4
                responseBuilder
            }
        } catch (e: EOFException) {
            // A stream that ends mid-headers becomes an IOException naming the redacted route URL,
            // with the EOFException as its cause.
            throw IOException("unexpected end of stream on " + (carrier as Carrier).route().address.url.redact(), e)
        }
    }

    override fun trailers(): HttpHeaders {
        if (state != 6) throw IllegalStateException("too early; can't read the trailers yet")
        return trailers as HttpHeaders? ?: HttpUtil.EMPTY_HEADERS
    }

    /**
     * Checks three required values and names every missing one in a single exception. For example,
     * state 0 and a null sink give "Missing required properties: registrationStatus
     * expiresInSecs".
     */
    fun build(): InstallationEntry {
        var details = ""
        if (state == 0) {
            details += " registrationStatus"
        }
        if (sink == null) {
            details += " expiresInSecs"
        }
        if (headerSource == null) {
            details += " tokenCreationEpochInSecs"
        }
        if (details.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$details")
        }
        return InstallationEntry(url as String?, state, carrier as String?, options as String?, sink as Long?, headerSource as Long?, trailers as String?)
    }

    /**
     * Copies the caller's headers and adds If-Match for a non-empty ETag. Unless the profile
     * forbids ranges it adds a Range header, and HEAD for a trial connect. A default User-Agent is
     * added when none is set. It then connects and follows redirects, and returns the last
     * connection opened.
     */
    @Throws(IOException::class, IllegalAccessException::class)
    fun openConnection(): DownloadConnection {
        val connectionCreator = DownloadComponents.connectionCreator
        var conn = connectionCreator.create(url as String?)
        val connProperties = options as RequestHeader?
        connProperties?.headers?.forEach { (key, values) ->
            if (values != null) {
                // Each value of a multi-valued header gets its own addRequestProperty call, so no
                // value replaces another.
                values.forEach { (conn.connection as URLConnection).addRequestProperty(key, it) }
            }
        }
        val etag = carrier as String?
        if (!TextUtils.isEmpty(etag)) {
            (conn.connection as URLConnection).addRequestProperty("If-Match", etag)
        }

        val profile = sink as ConnectionProfile
        // forceNoRange skips both the HEAD switch and the Range header.
        if (!profile.forceNoRange) {
            if (profile.trialConnect && DownloadProperties.instance.useHeadForTrial && conn.connection is HttpURLConnection) {
                (conn.connection as HttpURLConnection).requestMethod = "HEAD"
            }
            // A rangeEnd of -1 leaves the range open: start 100 gives "bytes=100-", while start
            // 100 and end 199 give "bytes=100-199".
            val rangeVal = if (profile.rangeEnd == -1L) {
                "bytes=${profile.rangeStart}-"
            } else {
                "bytes=${profile.rangeStart}-${profile.rangeEnd}"
            }
            (conn.connection as URLConnection).addRequestProperty("Range", rangeVal)
        }

        // Only an exact "User-Agent" key in the caller's map suppresses the default agent.
        if (connProperties?.headers?.get("User-Agent") == null) {
            (conn.connection as URLConnection).addRequestProperty("User-Agent", "FileDownloader/com.liulishuo.filedownloader")
        }

        // URLConnection refuses getRequestProperties once connected, so the headers are captured
        // here for reuse on redirect targets.
        val reqHeaders = (conn.connection as URLConnection).requestProperties
        headerSource = reqHeaders

        (conn.connection as URLConnection).connect()
        trailers = ArrayList<String>()
        val headersMap = headerSource as Map<String, List<String>>
        var status = conn.responseCode()
        var locationHeader = (conn.connection as URLConnection).getHeaderField("Location")
        val allLocations = ArrayList<String>()
        var redirectCount = 0
        // Follows 300, 301, 302, 303, 307 and 308, releasing each connection before opening its
        // Location target.
        while (status == 301 || status == 302 || status == 303 || status == 300 || status == 307 || status == 308) {
            // A redirect without a Location cannot be followed. The connection is released and the
            // response headers go into the exception message.
            if (locationHeader == null) {
                conn.release()
                throw IllegalAccessException(
                    String.format(
                        Locale.ENGLISH,
                        "receive %d (redirect) but the location is null with response [%s]",
                        status,
                        (conn.connection as URLConnection).headerFields
                    )
                )
            }
            conn.release()
            conn = u.create(locationHeader)
            // Each redirect target gets the same request headers as the first connection.
            headersMap.forEach { (k, vs) ->
                vs?.forEach { (conn.connection as URLConnection).addRequestProperty(k, it) }
            }
            allLocations.add(locationHeader)
            (conn.connection as URLConnection).connect()
            status = conn.responseCode()
            locationHeader = (conn.connection as URLConnection).getHeaderField("Location")
            // The count is checked after connecting to the new location, whatever its status.
            // Following a tenth location therefore always throws, and at most nine can succeed.
            redirectCount++
            if (redirectCount >= 10) {
                conn.release()
                throw IllegalAccessException(
                    String.format(
                        Locale.ENGLISH,
                        "redirect too many times! %s",
                        allLocations
                    )
                )
            }
        }
        (trailers as ArrayList<String>).addAll(allLocations)
        return conn
    }

    /**
     * Shared by the no-body branch (length 0) and the Content-Length branch; requires state 4.
     */
    fun newFixedLengthSource(length: Long): FixedLengthSource {
        if (state != 4) throw IllegalStateException("state: $state")
        state = 5
        return FixedLengthSource(this, length)
    }

    /**
     * Writes the request line, each header as "name: value", and a blank line, each ending in
     * CRLF. One Host: a header gives "GET / HTTP/1.1\r\nHost: a\r\n\r\n". Only state 0 is
     * accepted, and the new state 1 enables createRequestBody and readResponseHeaders.
     */
    fun writeRequestHeaders(inputHeaders: HttpHeaders, target: String) {
        if (state != 0) {
            throw IllegalStateException("state: $state")
        }
        val out = sink as BufferedDataSink
        out.writeUtf8(target)
        out.writeUtf8("\r\n")

        val hSize = inputHeaders.size()
        for (idx in 0 until hSize) {
            out.writeUtf8(inputHeaders.name(idx))
                .writeUtf8(": ")
                .writeUtf8(inputHeaders.value(idx))
                .writeUtf8("\r\n")
        }
        out.writeUtf8("\r\n")
        state = 1
    }

    companion object {
        @JvmStatic
        fun detachTimeout(codec: Http1Codec, timeout: ForwardingDeadline) {
            val original = timeout.delegate
            timeout.delegate = Deadline.NONE
            original.clearDeadline()
            original.clearTimeout()
        }
    }
}
