package bundles

// Stands for a six-slot holder (media3's MediaCodecAdapter.Configuration shape: codec info, media
// format, format, surface, crypto, loudness controller; also used for view groups).
class ValueBundle(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?
)
