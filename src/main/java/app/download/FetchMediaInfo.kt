package app.download

import app.events.ErrorEvent
import navigation.NavigationUtils.timer as countDownTimer
import navigation.NavigationUtils.isTimeout as handleTimer
import navigation.NavigationUtils.isSuccess as timeOutStarted

    class FetchMediaInfo (

    val rep: InstagramViewModel,
    val postedContentUrl: String,
    val itsFrom: String,
    val linkCategory: String,
    val mediaId: String) {

    suspend fun run() {

        try {


            // The four values in the order the frame held them (the property names are guesses).
            rep.fetchMediaPage(
                hash = postedContentUrl,
                variablesEncoded = itsFrom,
                userId = linkCategory,
                postUrl = mediaId,
            )


        } catch (t: Throwable) {
            // A cancellation of the caller stops here; any other failure is reported as an error
            // event first.
            if (t is kotlinx.coroutines.CancellationException) throw t
            rep.resultState.value = ErrorEvent("api Exception one: " + t.message +" ---- " + t.cause)

            // When the search has timed out, its timer is cleared and "time out" is posted last, so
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
