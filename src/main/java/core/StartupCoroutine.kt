/*
 * Runs two independent start-up steps in order. Each step has its own try block, so a failure in
 * the first still lets the database open.
 */
package core

import android.util.Log
import com.liulishuo.filedownloader.FileDownloader
import com.solrinia.instagramdownloader.app.MyApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The application's background start-up work (main process only): sets up the FileDownloader
 * engine the download workers drive and opens the Room database, so the first screen and the
 * first download do not pay for either.
 */
class StartupCoroutine(
    private val application: MyApplication,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            FileDownloader.setup(application)
        } catch (e: Exception) {
            Log.e("StartupCoroutine", "FileDownloader setup failed", e)
        }
        // Reading writableDatabase makes Room create or open the database file now, on this
        // coroutine's thread, rather than on the first query.
        try {
            (application.lazyComponent.generatedComponent() as AppComponent).database.openHelper.writableDatabase
        } catch (e: Exception) {
            Log.e("StartupCoroutine", "Database open failed", e)
        }
    }
}
