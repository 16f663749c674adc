/*
 * Passes a snapx answer and the link it came for to the view model, which builds the downloadable
 * media or returns null.
 */
package instagram

import app.download.InstagramViewModel
import com.solrinia.instagramdownloader.utils.VideoApiData
import video.downloader.fastdownloader.download.api.snap.modelInstagram.ModelInstagram

/** Sorts a snapx answer into the media of the link it was asked for. */
object InstaDownloader {
    fun sortSnapData(downloader: InstagramViewModel, snapData: ModelInstagram, sourceUrl: String): VideoApiData? =
        downloader.buildVideoApiData(snapData, sourceUrl)
}
