package app.transport

import runtime.TransportContext

// Stands for datatransport TransportContext's builder entry point.
object TransportKey {
    @JvmStatic
    fun builder(): TransportContext.Builder = TransportContext.builder()
}
