package app.download

import android.os.CountDownTimer

/**
 * CountDownTimer for detecting API timeout scenarios
 * Marks the request as timed out and reports it when the countdown ends
 */
class ApiTimeoutTimer(
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Nothing to do on each tick
    }

    override fun onFinish() {
        // Set before reporting so that a later DataNotFoundTask.run sees the timeout and stays
        // silent.
        TimerState.timerRunning = true
        TimerState.foundListenerInstagram.report("api_timeout")
    }
}
