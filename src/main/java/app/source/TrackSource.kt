/*
 * The groups are copied once at construction, in index order: an array of length 3 gives get(0),
 * get(1) and get(2).
 */
package app.source

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.TrackGroupArray

// Stands for androidx.media3.exoplayer.source.TrackGroupArray as its getTrackTypes reads it: the
// groups in order.
class TrackSource(@JvmField val array: TrackGroupArray) {

    @JvmField
    val trackGroups: Groups = Groups(List(array.length) { array.get(it) })

    class Groups(@JvmField val groups: List<TrackGroup>)
}
