/*
 * Row 0 is always the fixed first entry, and rows from 1 on are the tracks read by update, so
 * positions shift by one. The list holds no tracks until update runs; PlayerSettingsMenu calls it
 * whenever it opens the audio page.
 */
package app.ui.listeners

import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.C
import androidx.recyclerview.widget.RecyclerView

// Stands for media3 PlayerControlView's TrackSelectionAdapter: variant 0 lists audio tracks after "Auto"
// (DispatchClickListener type 1), 1 text tracks after "None" (type 3); a track row is ActionClickListener type 0.
class TrackAdapter(@JvmField val owner: PlayerSettingsMenu, @JvmField val variant: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val parentView: PlayerSettingsMenu = owner

    private val tracks = ArrayList<TrackInfo>()

    // Reads the player's current tracks of this adapter's type.
    fun update() {
        tracks.clear()
        // Variant 0 reads audio tracks; any other value reads text tracks.
        val type = if (variant == 0) C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
        owner.player?.currentTracks?.groups?.forEach { group ->
            if (group.type != type) return@forEach
            for (i in 0 until group.length) {
                // Unsupported tracks are left out, so the list can be shorter than the group.
                if (!group.isTrackSupported(i)) continue
                val format = group.getTrackFormat(i)
                // The name falls back from label to language to a number counting the tracks kept
                // so far across groups. For example, the third kept track with neither becomes
                // "Track 3".
                tracks.add(TrackInfo(group, i, format.label ?: format.language ?: "Track ${tracks.size + 1}"))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * One extra row for Auto or None, so an empty track list still has one row.
     */
    override fun getItemCount(): Int = tracks.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(PlayerSettingsMenu.rowText(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        if (position == 0) {
            row.text = if (variant == 0) "Auto" else "None"
            row.setOnClickListener(DispatchClickListener(this, if (variant == 0) 1 else 3))
            return
        }
        val info = tracks[position - 1]
        row.text = info.trackName
        val player = owner.player
        // With no player, the row gets no listener of its own.
        if (player != null) {
            row.setOnClickListener(ActionClickListener(this, player, info.tracksGroup.trackGroup, info, 0))
        }
    }
}
