/*
 * Logs each attribution request's outcome to the Android log under one tag, with code and message
 * on failure.
 */
package app.download

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLogListener : AppsFlyerRequestListener {



    override fun onError(errorCode: Int, errorMessage: String) {
        Log.i("Apps_Flyer_Tag", "onError: $errorCode --- $errorMessage")

    }


    override fun onSuccess() {
        Log.i("Apps_Flyer_Tag", "onSuccess: ")
    }
}
