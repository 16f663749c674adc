package app.download2

import app.events.ErrorEvent
import app.utils.countDownTimer
import app.utils.handleTimer
import app.utils.timeOutStarted

    class FetchMediaInfo (

    val rep: InstagramViewModel,
    val postedContentUrl: String,
    val itsFrom: String,
    val linkCategory: String,
    val mediaId: String) {

    suspend fun run() {

        try {


            rep.fetchMediaPage(
                postUrl = postedContentUrl,
                platform = itsFrom,
                mediaType = linkCategory,
                mediaId = mediaId,
            )


        } catch (t: Throwable) {
            // Any failure is reported as an error event first, including coroutine cancellation.
            rep.resultState.value = ErrorEvent("api Exception one: " + t.message +" ---- " + t.cause)

            // When a timeout timer is active, it is cleared and "time out" is posted last, so
            // observers see that value.
            if (handleTimer) {
                timeOutStarted = false
                countDownTimer?.cancel()
                countDownTimer = null


                rep.resultState.value = ErrorEvent("time out")
                return
            }

        }


        return
    }
}
