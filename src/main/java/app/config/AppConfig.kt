package app.config

import com.bumptech.glide.e_2

/** App-wide switches read by the screens. */
object AppConfig {
    /** Ads are off for premium users; read from the premium flag, never written here. */
    @JvmStatic
    val adsDisabled: Boolean
        get() = e_2.b
}
