// Stands for com.onesignal.common.IDManager (OneSignal SDK v5): ids made on the device before the server knows them.
package com.onesignal.common

import java.util.UUID

object IDManager {
    const val LOCAL_PREFIX = "local-"

    @JvmStatic
    fun createLocalId(): String = LOCAL_PREFIX + UUID.randomUUID()

    @JvmStatic
    fun isLocalId(id: String): Boolean = id.startsWith(LOCAL_PREFIX)
}
