/*
 * Holds the UMP ConsentInformation for a context, plus a volatile static instance slot that stays
 * null until assigned.
 */
package app.download

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {

    @JvmField
    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile
        @JvmField
        var instance: ConsentManager? = null
    }
}
