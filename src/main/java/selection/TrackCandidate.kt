/*
 * Holds one track of a group with its renderer index, parameters and format-support value. The
 * format is read once from the group when the object is built.
 */
package selection

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

// Stands for media3's DefaultTrackSelector.TrackInfo: one track of a group offered to the selector.
class TrackCandidate(
    @JvmField val rendererIndex: Int,
    @JvmField val trackGroup: TrackGroup,
    @JvmField val trackIndex: Int,
    @JvmField val parameters: SelectionParameters,
    @JvmField val formatSupport: Int
) {
    /**
     * getFormat fails if trackIndex is outside the group's length.
     */
    @JvmField
    val format: Format = trackGroup.getFormat(trackIndex)
}
