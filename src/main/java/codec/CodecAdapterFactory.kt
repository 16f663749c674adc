/*
 * Builds a codec adapter from a configuration bundle; creation may fail with IOException.
 */
package codec

import bundles.ValueBundle

// Stands for media3's MediaCodecAdapter.Factory; the bundle is the adapter Configuration.
fun interface CodecAdapterFactory {
    @Throws(java.io.IOException::class)
    fun createAdapter(configuration: ValueBundle): CodecAdapter
}
