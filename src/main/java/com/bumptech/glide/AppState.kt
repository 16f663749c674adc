/*
 * Gives readable names to two fields of e_2. Every read and write goes straight through, so the
 * two always agree.
 */
package com.bumptech.glide

/** Not Glide: named views of the app state held in e_2 (clipboard link, premium flag). */
object AppState {
    /** Text of the link taken from the clipboard (e_2.clipboardLink). */
    var clipboardText: String
        get() = e_2.clipboardLink
        set(value) {
            e_2.clipboardLink = value
        }

    /** Whether the user is premium (e_2.b). */
    var isPremium: Boolean
        get() = e_2.b
        set(value) {
            e_2.b = value
        }
}
