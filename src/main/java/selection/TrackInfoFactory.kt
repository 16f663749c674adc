/*
 * A single-method factory that turns a renderer's track group and its format-support values into
 * an immutable list of candidates.
 */
package selection

import com.google.common.collect.ImmutableList
import androidx.media3.common.TrackGroup

// Stands for media3's DefaultTrackSelector.TrackInfo.Factory: one candidate per track of a group.
fun interface TrackInfoFactory {
    fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): ImmutableList<Any>
}
