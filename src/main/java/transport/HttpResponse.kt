package transport

import java.net.URL

// Stands for datatransport CctTransportBackend.HttpResponse.
class HttpResponse(
    @JvmField val code: Int,
    @JvmField val redirectUrl: URL?,
    @JvmField val nextRequestMillis: Long
)
