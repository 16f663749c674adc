package selection

import com.google.common.collect.ImmutableList
import media.TrackGroup

// Stands for media3's DefaultTrackSelector.TrackInfo.Factory: one candidate per track of a group.
fun interface TrackInfoFactory {
    fun createCompositionLocalStack(i: Int, s: TrackGroup, intArray: IntArray): ImmutableList<Any>
}
