/*
 * Language entry with name, code, image and a mutable selection flag, false by default.
 */
package com.solrinia.instagramdownloader.model.languages

data class LanguagesModelClass(
    val name :String,
    val code :String,
    val image :Int,
    var isSelected :Boolean=false
)
