/*
 * Handles clicks for several unrelated screens: the constructor stores four untyped values and a
 * type, and onClick casts them as that type's branch expects. Type 0 applies a chosen track to the
 * player, and type 1 forwards to z1_2.V. Type 2 acts on a finished-download dialog, and any other
 * type starts downloads for the selected formats in a media adapter.
 */
package app.ui.listeners

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.analytics.AnalyticsLogger
import base.BaseActions
import collect.ImmutableSeq

import com.applovin.impl.z1_2
import androidx.navigation.fragment.NavHostFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.utils.VideoApiData
import com.solrinia.instagramdownloader.utils.VideoUrls

import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import dialogs.DialogHelper
import engine.EnginePlayer
import app.batchdownload.CompletionCallback
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Player
import playerui.AdDialogDismisser
import queue.PlaybackQueue
import app.adapter.MediaAdapter
import selection.SelectionParameters
import selection.SelectionParametersBuilder
import util.Utils

/**
 * What first to fourth hold depends on type. A mismatch fails with a ClassCastException when the
 * view is clicked.
 */
class ActionClickListener(@JvmField val first: Any, @JvmField val second: Any, @JvmField val third: Any, @JvmField val fourth: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val trackAdapter = first as TrackAdapter
                val basePlayer = second as Player
                // Unless the player reports command 29 as available, nothing happens, not even
                // closing the settings window.
                if (basePlayer.isCommandAvailable(29)) {
                    val player = basePlayer as EnginePlayer
                    val builder = SelectionParametersBuilder(player.getSelectionParameters())
                    val trackInfo = fourth as TrackInfo
                    // The override lists only the clicked track: for trackIndex 2 the group's
                    // override holds just index 2.
                    val indices = ImmutableSeq.of(trackInfo.trackIndex)
                    val trackGroup = third as TrackGroup
                    val override = TrackSelectionOverride(trackGroup, indices)
                    val group = override.mediaTrackGroup
                    // Overrides of the same track type are cleared first, so the new one is the
                    // only override for that type.
                    builder.clearOverridesOfType(group.type)
                    builder.overrides.put(group, override)
                    builder.enableTrackType(trackInfo.tracksGroup.trackGroup.type)
                    player.setSelectionParameters(SelectionParameters(builder))
                    val trackName = trackInfo.trackName
                    // Only variant 0 writes the track name into sub-text slot 1; other variants
                    // just close the window.
                    when (trackAdapter.variant) {
                        0 -> trackAdapter.owner.settingsAdapter.subTexts[1] = trackName
                    }
                    trackAdapter.parentView.settingsWindow.dismiss()
                }
            }
            1 -> {
                val holder = first as z1_2
                val direct = second as com.applovin.impl.sdk.ad.b_2
                val unit = third as com.applovin.impl.sdk.k
                val activity = fourth as Activity
                z1_2.V(holder, direct, unit, activity, v)
            }
            2 -> {
                // The dialog closes before either action runs, including when lastMedia is null
                // and the branch returns early.
                val dialog = first as Dialog
                dialog.dismiss()
                val textBtn = (second as IdentifyLayoutBinding).actionButton
                val fragment = third as HomeFragment
                val context = fourth as Activity

                // Comparing the button text with a string resource chooses between
                // handleDialogAction and playing the last media.
                if (textBtn.text == fragment.getString(2132017298)) {
                    fragment.handleDialogAction(context)
                } else {
                    val media = fragment.lastMedia ?: return
                    // The queue is emptied first, so the player gets exactly this one item.
                    PlaybackQueue.items.clear()
                    PlaybackQueue.items.add(media)
                    val bundle = Bundle()
                    bundle.putString("mediaId", media.mediaId)
                    val eventLabel = fragment.getString(2132017419)
                    DialogHelper.show(context, eventLabel, "video_play", CompletionCallback(13), AdDialogDismisser(context, 1), BaseActions(14), false)
                    NavHostFragment.findNavController(fragment).navigate(R.id.videoPlayer, bundle)
                    AnalyticsLogger.logEvent("download_comlete_dialog_video_played")
                }
            }
            else -> {
                val adapter = first as MediaAdapter
                val fragment = second as HomeFragment
                val context = third as Activity
                val selectedVideo = fourth as VideoApiData

                // Only items with isSelected set become downloads. With none selected, nothing
                // downloads but the sheet still closes and the toast still shows.
                val selectedFormats = (adapter.itemList as Iterable<*>).filter { (it as VideoUrls).isSelected }
                val apiFormatsList = arrayListOf<VideoApiData>()
                selectedFormats.forEachIndexed { idx, item ->
                    val format = item as VideoUrls
                    // Each copy carries one format and a numbered title: two formats under title
                    // "clip" give "clip_1" and "clip_2". A null postId is replaced by a fixed
                    // literal.
                    apiFormatsList.add(VideoApiData(
                        selectedVideo.status, selectedVideo.description, selectedVideo.extractor,
                        selectedVideo.title + "_" + (idx + 1), format.url, selectedVideo.duration,
                        selectedVideo.cookie, listOf(format), false, selectedVideo.profileId,
                        selectedVideo.profileName, selectedVideo.postId ?: "3509964769658732540",
                        selectedVideo.postUrl, selectedVideo.profilePic, selectedVideo.caption,
                        selectedVideo.thumbnail, false
                    ))
                }
                apiFormatsList.forEach { apiData ->
                    Utils.startDownload(context, selectedVideo.postUrl, apiData.video_urls[0].url, "720", apiData, false, CompletionCallback(6))
                }
                fragment.bottomSheetDialog?.dismiss()
                fragment.bottomSheetDialog = null
                Toast.makeText(context, "Downloading started!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
