package standin.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.RandomAccessFile
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Stands for the servers the app calls: the snapx post/story API (api.snapx.info), Instagram's GraphQL
 * timeline and web_profile_info (www/i.instagram.com) and the media CDN (scontent.cdninstagram.com).
 * Every answer is computed from the request and the data folder (see stubs/server/README.md). It
 * listens with HTTPS on 127.0.0.1:443; the JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts
 * and trusts it through the trust store it writes to target/standin (see pom.xml surefire argLine).
 */
object StandInServer {

    const val MEDIA_HOST = "scontent.cdninstagram.com"
    val HOSTS = listOf("api.snapx.info", "www.instagram.com", "i.instagram.com", MEDIA_HOST)
    const val PASSWORD = "standin"

    /** Page size of web_profile_info's first page (as the real site); GraphQL pages default to 24. */
    const val PROFILE_PAGE = 12

    // The running HttpsServer is kept in the system properties, so that one JVM has one server even
    // when this class is loaded by more than one class loader (Robolectric's sandbox).
    private const val INSTANCE = "standin.server.instance"

    var dataDir: File = defaultDataDir()
        private set

    private val log = System.getProperty("standin.log") == "true"

    /** While set, a media body from its start stops after its first half until the latch opens (a test sees a download in progress). */
    @Volatile
    var holdMedia: java.util.concurrent.CountDownLatch? = null

    fun defaultDataDir(): File {
        val hosts = System.getProperty("jdk.net.hosts.file")
        return if (hosts != null) File(File(hosts).absoluteFile.parentFile, "data") else File("stubs/server/data")
    }

    fun standInDir(): File =
        System.getProperty("javax.net.ssl.trustStore")?.let { File(it).absoluteFile.parentFile } ?: File("target/standin")

    /** Starts the server once per JVM (later calls only change the data folder); returns this. */
    @JvmStatic
    @JvmOverloads
    fun start(dataDir: File = defaultDataDir()): StandInServer {
        this.dataDir = dataDir
        val props = System.getProperties()
        synchronized(props) {
            if (props[INSTANCE] != null) return this
            val dir = standInDir()
            makeStores(dir)
            val keys = KeyStore.getInstance("PKCS12")
            File(dir, "server.p12").inputStream().use { keys.load(it, PASSWORD.toCharArray()) }
            val waitUntil = System.currentTimeMillis() + 1000L * (System.getProperty("standin.waitSeconds") ?: "60").toLong()
            var server: HttpsServer? = null
            while (server == null) {
                try {
                    server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 50)
                } catch (e: BindException) {
                    // Another JVM of this checkout (same certificate) is served by its server; any other
                    // holder of the port is waited for, then reported.
                    if (runningCertificate().contentEquals(keys.getCertificate("standin").encoded)) {
                        System.err.println("standin: 127.0.0.1:443 is this checkout's stand-in in another JVM; using it")
                        return this
                    }
                    check(System.currentTimeMillis() < waitUntil) {
                        "standin: 127.0.0.1:443 is held by another program (another checkout's stand-in?)"
                    }
                    Thread.sleep(1000)
                }
            }
            server.httpsConfigurator = HttpsConfigurator(sslContext(keys))
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-server").apply { isDaemon = true } }
            server.createContext("/") { ex -> handle(ex) }
            server.start()
            props[INSTANCE] = server
        }
        return this
    }

    @JvmStatic
    fun stop() {
        val props = System.getProperties()
        synchronized(props) {
            (props.remove(INSTANCE) as HttpsServer?)?.stop(0)
        }
    }

    // ---- certificate ----

    /** Makes (if missing or made for other hosts) the server's key store and the trust store holding its certificate. */
    private fun makeStores(dir: File) {
        dir.mkdirs()
        RandomAccessFile(File(dir, ".lock"), "rw").channel.use { ch ->
            ch.lock().use {
                val keys = File(dir, "server.p12")
                val trust = File(dir, "truststore.p12")
                val made = File(dir, "hosts.txt")
                val san = HOSTS.joinToString(",") { "dns:$it" } + ",dns:localhost,ip:127.0.0.1"
                if (keys.isFile && trust.isFile && made.isFile && made.readText() == san) return
                keys.delete(); trust.delete()
                val cert = File(dir, "standin.crt")
                keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in server", "-ext", "SAN=$san", "-keystore", keys.path,
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                keytool("-exportcert", "-rfc", "-alias", "standin", "-file", cert.path, "-keystore", keys.path,
                    "-storetype", "PKCS12", "-storepass", PASSWORD)
                keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.path, "-keystore", trust.path,
                    "-storetype", "PKCS12", "-storepass", PASSWORD)
                made.writeText(san)
            }
        }
    }

    private fun keytool(vararg args: String) {
        val exe = File(System.getProperty("java.home"), "bin/keytool").path
        val p = ProcessBuilder(listOf(exe) + args).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "keytool ${args[0]} failed: $out" }
    }

    private fun sslContext(ks: KeyStore): SSLContext {
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, PASSWORD.toCharArray())
        // The first TLS provider: under Robolectric that is Conscrypt, and the JDK's own TLS engine then fails
        // to start (its EC setup gets Conscrypt's EC parameters, which lack binary curves).
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    /** The certificate of whatever serves 127.0.0.1:443 now, or null. */
    private fun runningCertificate(): ByteArray? = try {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }
        val ctx = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
        (ctx.socketFactory.createSocket() as SSLSocket).use { s ->
            s.connect(InetSocketAddress("127.0.0.1", 443), 3000)
            s.soTimeout = 3000
            s.startHandshake()
            s.session.peerCertificates[0].encoded
        }
    } catch (e: Exception) {
        null
    }

    // ---- dispatch ----

    private class Answer(val code: Int, val type: String, val body: ByteArray)

    private fun json(v: Any?, code: Int = 200) =
        Answer(code, "application/json; charset=utf-8", Json.write(v).toByteArray())

    private val notFound get() = json(mapOf("status_code" to 404, "message" to "not found"), 404)

    private fun handle(ex: HttpExchange) {
        try {
            val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':').lowercase()
            val path = ex.requestURI.rawPath ?: "/"
            val query = params(ex.requestURI.rawQuery)
            val data = StandInData(dataDir)
            if (host == MEDIA_HOST) {
                media(ex, data, path)
                return
            }
            val answer = when {
                host == "api.snapx.info" && path.trimEnd('/') == "/v1/instagram" -> snap(data, query["url"])
                host == "api.snapx.info" && path.trimEnd('/') == "/v1/api/get-medias" ->
                    storyLink(query["input"])?.let { stories(data, it.first, it.second) } ?: notFound
                (host == "www.instagram.com" || host == "i.instagram.com") && path.trimEnd('/') == "/graphql/query" ->
                    timeline(data, ex.requestURI.rawQuery ?: "")
                (host == "www.instagram.com" || host == "i.instagram.com") &&
                    path.trimEnd('/') == "/api/v1/users/web_profile_info" -> profile(data, query["username"])
                else -> notFound
            }
            send(ex, answer)
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { send(ex, json(mapOf("status_code" to 500, "message" to e.toString()), 500)) }
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, a: Answer) {
        if (log) println("standin: ${ex.requestMethod} ${ex.requestHeaders.getFirst("Host")}${ex.requestURI} -> ${a.code}")
        ex.responseHeaders.set("Content-Type", a.type)
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.set("Content-Length", a.body.size.toString())
            ex.sendResponseHeaders(a.code, -1)
        } else {
            ex.sendResponseHeaders(a.code, if (a.body.isEmpty()) -1 else a.body.size.toLong())
            ex.responseBody.write(a.body)
        }
    }

    private fun params(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { p ->
            val k = p.substringBefore('=')
            val v = p.substringAfter('=', "")
            decode(k) to decode(v)
        }

    private fun decode(s: String) = try {
        URLDecoder.decode(s, "UTF-8")
    } catch (e: IllegalArgumentException) {
        s
    }

    private fun mediaUrl(file: String?) = if (file.isNullOrEmpty()) "" else "https://$MEDIA_HOST/media/$file"

    // ---- snapx ----

    private val postLink = Regex("""instagram\.com/(?:[A-Za-z0-9._]+/)?(?:p|reel|reels|tv)/([A-Za-z0-9_-]+)""")
    private val storyLinkRe = Regex("""instagram\.com/stories/([A-Za-z0-9._]+)(?:/(\d+))?""")

    private fun storyLink(link: String?): Pair<String, String>? =
        link?.let { storyLinkRe.find(it) }?.let { it.groupValues[1] to it.groupValues[2] }

    private fun snap(data: StandInData, link: String?): Answer {
        if (link == null) return notFound
        storyLink(link)?.let { return stories(data, it.first, it.second) }
        val shortcode = postLink.find(link)?.groupValues?.get(1) ?: return notFound
        val (owner, post) = data.post(shortcode) ?: return notFound
        val first = post.items.first()
        val type = when {
            post.items.size > 1 -> "GraphSidecar"
            first.isVideo -> "GraphVideo"
            else -> "GraphImage"
        }
        val items = post.items.map { item ->
            val display = display(item)
            mapOf(
                "__type" to if (item.isVideo) "GraphVideo" else "GraphImage",
                "display_url" to display,
                "video_url" to if (item.isVideo) mediaUrl(item.file) else null,
                "items" to listOf(size(data, if (item.isVideo) item.thumbnail else item.file, display))
            )
        }
        return json(
            mapOf(
                "status_code" to 0,
                "data" to mapOf(
                    "__type" to type,
                    "id" to post.id,
                    "shortcode" to post.shortcode,
                    "title" to post.caption,
                    "display_url" to display(first),
                    "video_url" to (post.items.firstOrNull { it.isVideo }?.let { mediaUrl(it.file) } ?: ""),
                    "owner" to mapOf("id" to owner.id, "username" to owner.username, "avatar_url" to mediaUrl(owner.avatar)),
                    "items" to items
                )
            )
        )
    }

    /** Image url of an item: the image itself, or a video's thumbnail (the video when it has none). */
    private fun display(item: StandInData.Item) = mediaUrl(if (item.isVideo) item.thumbnail ?: item.file else item.file)

    private fun size(data: StandInData, file: String?, url: String): Map<String, Any> {
        val (w, h) = file?.let { data.mediaFile(it) }?.let { imageSize(it.readBytes()) } ?: (0 to 0)
        return mapOf("url" to url, "width" to w, "height" to h)
    }

    /** Width and height from a PNG's IHDR or a JPEG's SOF marker (no image library, as Robolectric loads this). */
    private fun imageSize(b: ByteArray): Pair<Int, Int>? {
        fun u16(i: Int) = (b[i].toInt() and 0xff shl 8) or (b[i + 1].toInt() and 0xff)
        fun u32(i: Int) = (u16(i) shl 16) or u16(i + 2)
        if (b.size > 24 && b[1] == 'P'.code.toByte() && b[2] == 'N'.code.toByte()) return u32(16) to u32(20)
        if (b.size < 4 || u16(0) != 0xffd8) return null
        var i = 2
        while (i + 9 < b.size && b[i] == 0xff.toByte()) {
            val marker = b[i + 1].toInt() and 0xff
            if (marker in 0xc0..0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) return u16(i + 7) to u16(i + 5)
            i += 2 + u16(i + 2)
        }
        return null
    }

    /** The user's stories in order, when the user has the story id (or none is given); otherwise not found. */
    private fun stories(data: StandInData, username: String, storyId: String): Answer {
        val user = data.byUsername(username) ?: return notFound
        if (storyId.isNotEmpty() && user.stories.none { it.id == storyId }) return notFound
        return json(user.stories.map { s ->
            val url = mediaUrl(s.file)
            mapOf(
                "download_url" to url,
                "image" to if (s.isVideo) mediaUrl(s.thumbnail ?: s.file) else url,
                "type" to if (s.isVideo) "video" else "image",
                "video" to if (s.isVideo) url else ""
            )
        })
    }

    // ---- instagram ----

    /**
     * GraphQL timeline page. The variables are read leniently from the raw query: the app's second-page
     * URL has `%3A%<id>%22` (a stray '%' before the id), which no decoder reads as meant.
     */
    private fun timeline(data: StandInData, rawQuery: String): Answer {
        // Every query parameter but variables is ignored, so any query_hash or doc_id gets this
        // timeline page, unlike Instagram, which picks the query by them.
        val raw = rawQuery.split('&').firstOrNull { it.startsWith("variables=") }?.substringAfter('=') ?: ""
        val text = raw.replace("+", " ")
            .replace(Regex("%(22|3A|2C|7B|7D|20)", RegexOption.IGNORE_CASE)) { decode(it.value) }
        val candidates = listOfNotNull(
            Regex(""""id"\s*:\s*%?"?(\d+)""").find(text)?.groupValues?.get(1),
            Regex("""id(?:%22|")(?:%3A|:)%(\d+)""", RegexOption.IGNORE_CASE).find(raw)?.groupValues?.get(1),
            Regex(""""id"\s*:\s*"?([^",}]+)""").find(decode(raw))?.groupValues?.get(1)
        )
        val user = candidates.firstNotNullOfOrNull { data.byId(it) }
            ?: return json(mapOf("data" to mapOf("user" to null), "status" to "ok"))
        val first = Regex(""""first"\s*:\s*(\d+)""").find(text)?.groupValues?.get(1)?.toInt() ?: 24
        val after = Regex(""""after"\s*:\s*"([^"]*)"""").find(text)?.groupValues?.get(1)
        return json(mapOf("data" to mapOf("user" to user(user, page(user, after, first, null))), "status" to "ok"))
    }

    private fun profile(data: StandInData, username: String?): Answer {
        val user = username?.trim()?.removePrefix("@")?.let { data.byUsername(it) }
            ?: return json(mapOf("status" to "fail", "message" to "not found"), 404)
        // Biography, verification, business flags, follower and following counts, reels and
        // highlights are fixed values here, whatever the data folder holds, where Instagram
        // reports each account's own.
        val u = user(user, page(user, null, PROFILE_PAGE, "")) + mapOf(
            "biography" to "",
            "profile_pic_url_hd" to mediaUrl(user.avatar),
            "is_verified" to false,
            "is_business_account" to false,
            "is_professional_account" to false,
            "edge_followed_by" to mapOf("count" to 0),
            "edge_follow" to mapOf("count" to 0),
            "edge_felix_video_timeline" to mapOf("count" to 0, "edges" to emptyList<Any>(),
                "page_info" to mapOf("has_next_page" to false, "end_cursor" to "")),
            "highlight_reel_count" to 0
        )
        return json(mapOf("data" to mapOf("user" to u), "status" to "ok"))
    }

    /**
     * is_private is always false, so every profile reads as public, where Instagram reports the
     * account's setting.
     */
    private fun user(p: StandInData.Profile, timeline: Map<String, Any?>) = mapOf(
        "id" to p.id,
        "username" to p.username,
        "full_name" to p.fullName,
        "profile_pic_url" to mediaUrl(p.avatar),
        "is_private" to false,
        "edge_owner_to_timeline_media" to timeline
    )

    /** Posts [after, after + first) newest first; the cursor is the index of the next post. */
    private fun page(p: StandInData.Profile, after: String?, first: Int, noCursor: String?): Map<String, Any?> {
        val start = if (after.isNullOrEmpty()) 0 else after.toIntOrNull() ?: p.posts.size
        val from = start.coerceIn(0, p.posts.size)
        val to = (from + first.coerceAtLeast(1)).coerceAtMost(p.posts.size)
        val more = to < p.posts.size
        return mapOf(
            "count" to p.posts.size,
            "edges" to p.posts.subList(from, to).map { mapOf("node" to node(p, it)) },
            "page_info" to mapOf("has_next_page" to more, "end_cursor" to if (more) to.toString() else noCursor)
        )
    }

    /**
     * Carousel children get ids and shortcodes made from the post's, unlike Instagram, where each
     * child has its own. For example, the second child of post 123 with shortcode AbC gets id
     * 12302 and shortcode AbC2.
     */
    private fun node(p: StandInData.Profile, post: StandInData.Post): Map<String, Any?> {
        val carousel = post.items.size > 1
        val first = post.items.first()
        val children = if (!carousel) emptyList() else post.items.mapIndexed { i, item ->
            mapOf("node" to itemNode(p, item, post.id + "0" + (i + 1), post.shortcode + (i + 1), "", 0, false))
        }
        val typename = if (carousel) "GraphSidecar" else if (first.isVideo) "GraphVideo" else "GraphImage"
        return itemNode(p, first, post.id, post.shortcode, post.caption, post.likes, carousel) + mapOf(
            "__typename" to typename,
            "is_video" to (!carousel && first.isVideo),
            "video_url" to if (!carousel && first.isVideo) mediaUrl(first.file) else "",
            "product_type" to if (!carousel && first.isVideo) "clips" else "feed",
            "edge_sidecar_to_children" to mapOf("edges" to children)
        )
    }

    /**
     * The comment count is always 0, and a single post's media_preview is a fixed string, where
     * Instagram gives each post its own values.
     */
    private fun itemNode(
        p: StandInData.Profile, item: StandInData.Item, id: String, shortcode: String,
        caption: String, likes: Int, carousel: Boolean
    ): Map<String, Any?> = mapOf(
        "__typename" to if (item.isVideo) "GraphVideo" else "GraphImage",
        "id" to id,
        "shortcode" to shortcode,
        "display_url" to display(item),
        "thumbnail_src" to display(item),
        // The app takes a null media_preview for a carousel.
        "media_preview" to if (carousel) null else "stand-in",
        "is_video" to item.isVideo,
        "video_url" to if (item.isVideo) mediaUrl(item.file) else "",
        "owner" to mapOf("id" to p.id, "username" to p.username),
        "edge_media_to_caption" to mapOf("edges" to
            if (caption.isEmpty()) emptyList() else listOf(mapOf("node" to mapOf("text" to caption)))),
        "edge_media_preview_like" to mapOf("count" to likes),
        "edge_liked_by" to mapOf("count" to likes),
        "edge_media_to_comment" to mapOf("count" to 0)
    )

    // ---- media ----

    private val types = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
        "gif" to "image/gif", "mp4" to "video/mp4", "m4a" to "audio/mp4"
    )

    /** /media/<file> with Range (bytes=N- or bytes=N-M) and HEAD. */
    private fun media(ex: HttpExchange, data: StandInData, path: String) {
        val name = decode(path.removePrefix("/media/"))
        val file = if (path.startsWith("/media/")) data.mediaFile(name) else null
        if (file == null) {
            send(ex, notFound)
            return
        }
        val size = file.length()
        val type = types[file.extension.lowercase()] ?: "application/octet-stream"
        val h = ex.responseHeaders
        h.set("Content-Type", type)
        h.set("Accept-Ranges", "bytes")
        h.set("ETag", "\"$size-${file.lastModified()}\"")
        h.set("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
            java.time.Instant.ofEpochMilli(file.lastModified()).atZone(java.time.ZoneOffset.UTC)))
        var from = 0L
        var to = size - 1
        var code = 200
        val range = ex.requestHeaders.getFirst("Range")
        val m = range?.let { Regex("""bytes=(\d*)-(\d*)""").matchEntire(it.trim()) }
        if (m != null) {
            val (a, b) = m.destructured
            if (a.isEmpty() && b.isNotEmpty()) {
                from = (size - b.toLong()).coerceAtLeast(0)
            } else if (a.isNotEmpty()) {
                from = a.toLong()
                if (b.isNotEmpty()) to = minOf(b.toLong(), size - 1)
            }
            if (from >= size || from > to) {
                h.set("Content-Range", "bytes */$size")
                if (log) println("standin: ${ex.requestMethod} $MEDIA_HOST$path $range -> 416")
                ex.sendResponseHeaders(416, -1)
                return
            }
            code = 206
            h.set("Content-Range", "bytes $from-$to/$size")
        }
        val length = to - from + 1
        if (log) println("standin: ${ex.requestMethod} $MEDIA_HOST$path ${range ?: ""} -> $code")
        if (ex.requestMethod == "HEAD") {
            h.set("Content-Length", length.toString())
            ex.sendResponseHeaders(code, -1)
            return
        }
        ex.sendResponseHeaders(code, if (length == 0L) -1 else length)
        RandomAccessFile(file, "r").use { f ->
            f.seek(from)
            val buf = ByteArray(8192)
            var left = length
            // A real CDN never pauses here. This one sends the first half, for example 5000 of
            // 10000 bytes, flushes it, then waits for the latch, giving up after 60 seconds.
            val hold = if (from == 0L) holdMedia else null
            while (left > 0) {
                if (hold != null && left <= length / 2) {
                    ex.responseBody.flush()
                    hold.await(60, java.util.concurrent.TimeUnit.SECONDS)
                }
                val chunk = if (hold != null && left > length / 2) left - length / 2 else left
                val n = f.read(buf, 0, minOf(buf.size.toLong(), chunk).toInt())
                if (n < 0) break
                ex.responseBody.write(buf, 0, n)
                left -= n
            }
        }
    }
}
