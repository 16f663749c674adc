/*
 * Turns flow emissions into UI and actions: kind 0 handles download events, and any other kind
 * shows saved media in a dialog over the activity. HistoryLoader passes the media flow with kind 1
 * and StatusObserver passes the result flow with kind 0. On success it saves the post through the
 * activity's view model, then starts one download per video URL. Every dialog tap dismisses the
 * dialog, and most also finish the activity.
 */
package app.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.MultiActionLambda
import app.adapter.MediaAdapter
import app.analytics.AnalyticsLogger
import app.binding.HistoryDialogBinding
import app.download.AppPreferences
import app.events.DownloadEvent
import app.events.EmptyEvent
import app.events.ErrorEvent
import app.events.LoadingEvent
import app.events.StatusEvent
import app.events.SuccessEvent
import app.media.MediaUrl
import app.util.AppUtils
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.utils.VideoApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * kind decides how emit reads each value: 0 means a DownloadEvent, anything else means a list of
 * MediaItem, and a value of the wrong type fails the cast.
 */
class StateCollector(private val activity: InvisibleActivity, private val kind: Int) :
  FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    when (kind) {
      0 -> handleState(value as DownloadEvent)
      else -> {
        val dbList = value as List<app.media.MediaItem>
        android.util.Log.d("InvisibleActivity", "onCreate: dbList size: ${dbList.size}")

        if (dbList.isNotEmpty()) {
          val currentState = activity.lifecycle.currentState
          // The dialog is built only when the state is exactly CREATED or RESUMED; in any other
          // state this emission shows nothing and the activity stays open.
          if (currentState == Lifecycle.State.CREATED || currentState == Lifecycle.State.RESUMED) {
            // asReversed gives a reversed view, so a list [a, b, c] appears in the row as c, b, a.
            val dbList = dbList.asReversed()

            val dialogBinding = HistoryDialogBinding.inflate(activity.layoutInflater)

            val dialog = android.app.Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(dialogBinding.root)
            // Not cancelable, so back presses and outside taps leave it open; only the taps
            // handled below dismiss it.
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
            )

            dialogBinding.rvMedia.layoutManager =
              LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
              )
            // A redownload only dismisses the dialog, leaving the activity running; any other tap
            // opens that media in the app's preview.
            dialogBinding.rvMedia.adapter = MediaAdapter(activity, dbList) { entry: app.media.MediaItem, isRedownload: Boolean ->
              if (isRedownload) {
                dialog.dismiss()
              } else {
                dialog.dismiss()
                // The tapped entry's mediaId goes under the isfromnotifyComplete extra, and
                // CLEAR_TOP closes activities above an existing MainActivity in its task instead
                // of stacking another copy.
                activity.startActivity(
                  android.content.Intent(activity, com.solrinia.instagramdownloader.ui.MainActivity::class.java)
                    .putExtra("isfromnotifyComplete", entry.mediaId)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                activity.finish()
              }
            }

            // Runs in the activity's lifecycleScope, so this collection is cancelled when the
            // activity is destroyed, and emit goes on without waiting for it.
            activity.lifecycleScope.launch {
              ProfilesStateCollector(dialogBinding, activity, dialog, activity).collect()
            }

            dialogBinding.crossButton.setOnClickListener {
              dialog.dismiss()
              activity.finish()
            }

            android.util.Log.d("InvisibleActivity", "wasActivityRunning: ${OverlayService.isRunning}")
            // The open-app link shows only while OverlayService.isRunning is true.
            if (OverlayService.isRunning) {
              AppUtils.showView(dialogBinding.tvOpen)
            } else {
              AppUtils.hideView(dialogBinding.tvOpen)
            }

            dialogBinding.tvOpen.setOnClickListener {
              dialog.dismiss()
              activity.startActivity(android.content.Intent(activity, com.solrinia.instagramdownloader.ui.MainActivity::class.java))
              activity.finish()
            }

            android.util.Log.d("InvisibleActivity", "isPremium: ${com.bumptech.glide.e_2.b}")
            // The upgrade button is hidden when this flag is true and shown when it is false.
            if (com.bumptech.glide.e_2.b) {
              AppUtils.hideView(dialogBinding.upgradeNow)
            } else {
              AppUtils.showView(dialogBinding.upgradeNow)
            }

            dialogBinding.upgradeNow.setOnClickListener {
              dialog.dismiss()
              activity.finish()
            }

            dialog.show()
          }
        } else {
          // An empty history finishes the activity and shows a toast instead of a dialog.
          activity.finish()
          android.widget.Toast.makeText(activity, "No History Available.", android.widget.Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  /**
   * Success and non-timeout errors clear the view model state, loading also logs an analytics
   * event, and empty and status events only log.
   */
  private suspend fun handleState(state: DownloadEvent) {
    val viewModel = activity.viewModel

    when (state) {
      is SuccessEvent -> {
        try {
          Log.i("worker_status", "came to parsing completed")

          // Cleared before the data check, so a success without data still resets the state and
          // then returns with nothing saved.
          viewModel.clearState()

          val response = state.data ?: return

          val urlList = mutableListOf<MediaUrl>()
          // Each video URL becomes one MediaUrl with a fresh random UUID, and a null postId falls
          // back to the same literal used below.
          response.video_urls.forEach { videoUrl ->
            urlList.add(
              MediaUrl(
                UUID.randomUUID().toString(),
                response.postId ?: "3509964769658732540",
                videoUrl.url
              )
            )
          }

          val prefs = AppPreferences.sharedPreferences
          // Stores false under the post ID as key.
          AppPreferences.setBooleanPref(response.postId ?: "3509964769658732540", false)

          // Carousel is true only with two or more URLs: three URLs give true, one gives false.
          viewModel.saveUserPost(
            response.profileId,
            response.profileName,
            response.postId ?: "3509964769658732540",
            response.profilePic,
            response.video_urls.size > 1,
            response.postUrl,
            urlList,
            response.thumbnail
          )

          // Suspends 600 ms after saveUserPost returns, before any download is launched.
          delay(600)

          val updatedList = ArrayList<VideoApiData>()
          // Each entry gets a numbered title and only its own URL: title "clip" with two URLs
          // gives "clip_1" and "clip_2".
          response.video_urls.forEachIndexed { index, videoUrl ->
            updatedList.add(
              VideoApiData(
                response.status,
                response.description,
                response.extractor,
                "${response.title}_${index + 1}",
                videoUrl.url,
                response.duration,
                response.cookie,
                listOf(videoUrl),
                profileId = response.profileId,
                profileName = response.profileName,
                postId = response.postId ?: "3509964769658732540",
                postUrl = response.postUrl,
                profilePic = response.profilePic,
                caption = response.caption,
                thumbnail = response.thumbnail,
                isCarousel = response.video_urls.size > 1
              )
            )
          }

          Log.i("worker_status", "came to call view model fun with list : $updatedList")
          // launchDownload takes the last entry of its list, so each item goes on its own.
          updatedList.forEach { item ->
            InstagramViewModel.launchDownload(
              activity,
              response.postUrl,
              arrayListOf(item),
              true,
              MultiActionLambda(5)
            )
          }
        } catch (e: Exception) {
          // Exceptions from saving or launching are logged and printed but not rethrown, so emit
          // returns normally and later events are still received.
          Log.i("worker_status", "exception in completed stste is ${e.message}")

          withContext(Dispatchers.Main) {
          }
          e.printStackTrace()
        }
      }
      is EmptyEvent -> {
        Log.i("worker_status", "default: ")
      }
      is LoadingEvent -> {
        // This is logged on every LoadingEvent, so repeated loading emissions log it each time.
        AnalyticsLogger.logEvent("video_download_started_with_float_icon")
        Log.i("worker_status", "came in loading state")
      }
      is StatusEvent -> {
        Log.i("worker_status", "came to  status with ${state.status}")
      }
      is ErrorEvent -> {
        Log.i("worker_status", "came to error state")

        // A timeout is handled on the main thread and leaves the state as it is
        if (state.message == "api_timeout") {
          withContext(Dispatchers.Main) { }
          return
        }

        // Any other error clears the state.
        viewModel.clearState()
      }
    }
  }

}
