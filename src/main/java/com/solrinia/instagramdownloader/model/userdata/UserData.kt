/*
 * Wraps a Data payload with a status string. Equality and hashing depend on both, so they follow
 * Data's own equals and hashCode.
 */
package com.solrinia.instagramdownloader.model.userdata

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class UserData(
    val data: Data,
    val status: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false
        if (data != other.data) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserData(data=$data, status=$status)"
    }
}
