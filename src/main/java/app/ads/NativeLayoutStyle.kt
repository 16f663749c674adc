package app.ads

/**
 * The native-ad templates, in the order NativeAdLoader picks its layouts by ordinal. NATIVE_6A
 * (the large template with media, used on home and exit) and NATIVE_7B (the small one, used in the
 * on-boarding, downloads and download dialog slots) are the names the screens use for two of them.
 */
enum class NativeLayoutStyle {
    SMALL_TEMPLATE,
    MEDIUM_TEMPLATE,
    MEDIUM_MEDIA_TEMPLATE,
    BANNER_TEMPLATE;

    companion object {
        @JvmField
        val NATIVE_6A = MEDIUM_MEDIA_TEMPLATE

        @JvmField
        val NATIVE_7B = SMALL_TEMPLATE
    }
}
