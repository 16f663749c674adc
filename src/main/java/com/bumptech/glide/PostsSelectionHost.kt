package com.bumptech.glide

import android.view.View

/** Not Glide: the view lookup of generated bindings and the ads-off state (premium users get no ads). */
object PostsSelectionHost {
    /** No ads are loaded or shown while the user is premium. */
    @JvmStatic
    val adsDisabled: Boolean
        get() = e_2.b

    /** ViewBindings.findChildViewById(view, id). */
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = e_2.m(id, view)
}
