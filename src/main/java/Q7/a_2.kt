package Q7

import android.content.Context

/** Stands for com.onesignal.IOneSignal (OneSignal 5): initWithContext(context, appId). */
interface a_2 {
    fun initWithContext(context: Context, appId: String)
}
