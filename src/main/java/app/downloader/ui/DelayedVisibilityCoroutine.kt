package app.downloader.ui

import android.view.View
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import kotlinx.coroutines.delay

/**
 * Makes the binding's delayed view visible after a 3-second delay.
 */
internal suspend fun runDelayedVisibility(binding: IdentifyLayoutBinding) {
    // Cancelling the calling scope during this delay leaves the view unchanged.
    delay(3000L)
    binding.delayedView.visibility = View.VISIBLE
}
