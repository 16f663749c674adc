/*
 * Handles an uncaught exception in order: it builds a text report and logs it. It then either
 * starts the crash screen and kills the process, or passes the crash to the earlier default
 * handler.
 */
package core

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Process
import android.util.Log
import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.ui.CrashActivity
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Uncaught-exception handler: opens CrashActivity with the crash report (extra "crash_info") in a
 * new task and kills the crashed process. A crash while a crash screen is already showing (e_2.isOwnScreenShowing)
 * goes to the previous handler instead, so a failing crash screen cannot loop.
 */
class AppCrashHandler(private val application: Application) : Thread.UncaughtExceptionHandler {

    /**
     * Captured once at construction, so this is the default handler that was in place before this
     * one was installed.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val crashInfo = crashReport(thread, throwable)
        Log.e("AppCrashHandler", crashInfo)
        if (e_2.isOwnScreenShowing) {
            previousHandler?.uncaughtException(thread, throwable)
            return
        }
        try {
            val intent = Intent(application, CrashActivity::class.java).apply {
                putExtra("crash_info", crashInfo)
                // NEW_TASK is required to start an activity from the application context, and the
                // CLEAR flags drop the crashed task's activities.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }
            application.startActivity(intent)
        } catch (e: Exception) {
            // When starting the screen fails, the process is not killed here, and the earlier
            // handler decides what happens next.
            Log.e("AppCrashHandler", "Could not open the crash screen", e)
            previousHandler?.uncaughtException(thread, throwable)
            return
        }
        // On a device this does not return; the crash screen starts in a fresh process.
        Process.killProcess(Process.myPid())
    }

    private fun crashReport(thread: Thread, throwable: Throwable): String {
        val trace = StringWriter()
        throwable.printStackTrace(PrintWriter(trace))
        // The report begins "Thread: main", then "Device: <maker> <model> (API 34)", followed by
        // the full stack trace including causes.
        return buildString {
            append("Thread: ").append(thread.name).append('\n')
            append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
            append(trace.toString())
        }
    }
}
