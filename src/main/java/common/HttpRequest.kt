package common

import java.net.URL
import model.BatchedLogRequest

// Stands for datatransport CctTransportBackend.HttpRequest.
class HttpRequest(
    @JvmField val url: URL,
    @JvmField val body: BatchedLogRequest,
    @JvmField val apiKey: String?
) {
    /** The same request sent to [newUrl], used after a redirect. */
    fun withUrl(newUrl: URL): HttpRequest = HttpRequest(newUrl, body, apiKey)
}
