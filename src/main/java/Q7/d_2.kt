package Q7

import android.content.Context
import com.onesignal.OneSignal

/**
 * Stands for com.onesignal.OneSignal's holder of its IOneSignal ([a], made on first use); the
 * calls go to com.onesignal.OneSignal (h3's stand-in in stubs/: no push service in this build).
 */
object d_2 {
    @JvmField
    val a: Lazy<a_2> = lazy {
        object : a_2 {
            override fun initWithContext(context: Context, appId: String) {
                OneSignal.initWithContext(context, appId)
            }
        }
    }
}
