package platform

import android.os.Build

/** Stands for media3's Util.SDK_INT. */
object Platform {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}
