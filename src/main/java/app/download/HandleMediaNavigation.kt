/*
 * Routes a media id to the preview screen based on the current navigation destination. It is
 * handed to retryAction on the downloader screen, reopened after a pop on the preview or detail
 * screens, opened directly from home, or deferred through AppState elsewhere. When canOpen is
 * false, it only shows a not-found toast.
 */
package app.download

import android.os.Bundle
import android.util.Log
import androidx.navigation.findNavController
import app.extensions.showToast
import app.download.ShareUtils.lastUrl
import app.download.ShareUtils.retryAction
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AppState

    class HandleMediaNavigation(


    private val canOpen: Boolean,
    private val activity: MainActivity,
    private val mediaId: String) {

    suspend fun run()  {

        if (canOpen) {
            val navController = activity.findNavController(R.id.nav_host_fragment_content_main)


            // A null destination matches neither id branch and reaches the else branch.
            val currentDestinationId = navController.currentDestination?.id

            when (currentDestinationId) {
                // On the downloader screen the id is left in lastUrl for retryAction rather than
                // navigated to.
                R.id.mediaDownloaderFragmentFragment -> {
                    Log.i("angigb" ,"came in main part")
                    lastUrl = mediaId
                    retryAction()



                }

                R.id.mediaPreviewFragment, R.id.mediaDetailFragment -> {
                    // The pop happens now, but the new preview opens from a separate
                    // main-dispatcher coroutine after a delay, so this method returns before that
                    // navigation.
                    navController.popBackStack()
                    CoroutineScope(Dispatchers.Main).launch {
                        OpenMediaAfterDelay(navController, mediaId).run()
                    }
                }

                else -> {

                    // The destination is read again; a null one goes to the AppState branch.
                    if (navController.currentDestination?.id == R.id.homeFragment) {

                        val bundle = Bundle().apply {
                            putString("mediaId", mediaId)
                            // The preview gets the same arguments that OpenMediaAfterDelay builds:
                            // the id and position 0.
                            putInt("mediaPosition", 0)
                        }
                        navController.navigate(R.id.mediaPreviewFragment, bundle)
                    }else{
                        // On any other screen, nothing navigates now. The main screen opens the
                        // pending id when its view is created next.
                        AppState.openFromNotification = true
                        AppState.notificationMediaId = mediaId


                    }
                }
            }


        } else {

            // Reached whenever canOpen is false, whatever screen is showing.
            val errorMsg =  activity.getString(R.string.file_not_found)
                showToast(activity,errorMsg )
        }

    }
    }
