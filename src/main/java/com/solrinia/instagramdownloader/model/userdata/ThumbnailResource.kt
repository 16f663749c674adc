/*
 * Describes one image source by its height, width and source string, and compares and hashes all
 * three fields.
 */
package com.solrinia.instagramdownloader.model.userdata

data class ThumbnailResource(
    val config_height: Int,
    val config_width: Int,
    val src: String
) {


    override fun hashCode(): Int {
        // Fields are folded in order with factor 31. For example, height 2 and width 3 give 31*2+3
        // = 65, then 31*65 plus the source string's hash.
        var result = config_height
        result = 31 * result + config_width
        result = 31 * result + src.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbnailResource(config_height=$config_height, config_width=$config_width, src=$src)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbnailResource) return false
        if (config_height != other.config_height) return false
        if (config_width != other.config_width) return false
        if (src != other.src) return false
        return true
    }
}
