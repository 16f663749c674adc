/*
 * Waits 100 ms, then navigates the given controller to the preview screen with the media id and
 * position 0. HandleMediaNavigation starts it after popping the back stack.
 */
package app.download

import android.os.Bundle
import androidx.navigation.NavController
import kotlinx.coroutines.delay

class OpenMediaAfterDelay(
    private val navController: NavController,
    private val mediaId: String
) {
     suspend  fun run()  {

         delay(100)

         val bundle = Bundle().apply {
             putString("mediaId", mediaId)
             putInt("mediaPosition", 0)
         }
         navController.navigate(com.solrinia.instagramdownloader.R.id.mediaPreviewFragment, bundle)
         return
    }
}
