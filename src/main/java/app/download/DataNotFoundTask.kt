package app.download

/**
 * Reports that no data was found, unless the request has already timed out.
 */
object DataNotFoundTask {

    fun run() {
        // A true flag means ApiTimeoutTimer already reported api_timeout, so the not-found report
        // is skipped.
        if (!TimerState.timerRunning) {
            TimerState.countDownTimer?.cancel()
            TimerState.countDownTimer = null
            TimerState.foundListenerInstagram.report("data_not_founded")
        }
    }
}
