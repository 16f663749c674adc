/*
 * Pairs an untyped URL value with a boolean flag. Two instances are equal exactly when both fields
 * match, and equal instances hash alike.
 */
package com.solrinia.instagramdownloader.model.userdata

data class SharingFrictionInfo(
    val bloks_app_url: Any,
    val should_have_sharing_friction: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharingFrictionInfo) return false
        return bloks_app_url == other.bloks_app_url &&
            should_have_sharing_friction == other.should_have_sharing_friction
    }

    override fun hashCode(): Int {
        // The hash starts from the untyped field's own hashCode, then folds in the flag with
        // factor 31.
        var result = bloks_app_url.hashCode()
        result = 31 * result + should_have_sharing_friction.hashCode()
        return result
    }

    override fun toString(): String {
        return "SharingFrictionInfo(bloks_app_url=$bloks_app_url, should_have_sharing_friction=$should_have_sharing_friction)"
    }
}
