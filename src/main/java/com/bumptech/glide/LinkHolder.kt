/*
 * Reads and writes e_2.clipboardLink directly, sharing that value with AppState.clipboardText.
 */
package com.bumptech.glide

/** Not Glide: the link taken from the clipboard or a share, which the home screen fetches (the same state as e_2.clipboardLink). */
object LinkHolder {
    var link: String
        get() = e_2.clipboardLink
        set(value) {
            e_2.clipboardLink = value
        }
}
