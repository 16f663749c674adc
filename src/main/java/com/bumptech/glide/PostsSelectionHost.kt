package com.bumptech.glide

/** Not Glide: the ads-off state (premium users get no ads). */
object PostsSelectionHost {
    /** No ads are loaded or shown while the user is premium. */
    @JvmStatic
    val adsDisabled: Boolean
        get() = e_2.b
}
