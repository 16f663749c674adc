package Na

import java.util.concurrent.TimeUnit
import okhttp3.internal.checkDuration

/** The read timeout the snap client sets (30 s in ms, as OkHttp's checkDuration gives it). */
object h_2 {
    @JvmStatic
    fun b(): Int = checkDuration("timeout", 30L, TimeUnit.SECONDS)
}
