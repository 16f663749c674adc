/*
 * Extends the media3 parameters builder so that two text settings can also be read back. Each
 * setting is kept in a private mirror seeded from the source parameters, and every write goes both
 * to the mirror and to the builder.
 */
package selection

import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters

// Stands for androidx.media3.common.TrackSelectionParameters.Builder, with the members the track
// menus use as properties.
class SelectionParametersBuilder(parameters: TrackSelectionParameters) :
    TrackSelectionParameters.Builder(parameters) {

    /** Overrides keyed by group; put replaces any override of the same group. */
    @JvmField
    val overrides = Overrides()

    private var ignoredTextFlags = parameters.ignoredTextSelectionFlags
    private var selectUndetermined = parameters.selectUndeterminedTextLanguage

    var ignoredTextSelectionFlags: Int
        get() = ignoredTextFlags
        /**
         * The JVM name avoids a clash with the inherited setIgnoredTextSelectionFlags, which takes
         * the same parameter but returns the builder.
         */
        @JvmName("assignIgnoredTextSelectionFlags")
        set(value) {
            ignoredTextFlags = value
            setIgnoredTextSelectionFlags(value)
        }

    var selectUndeterminedTextLanguage: Boolean
        get() = selectUndetermined
        @JvmName("assignSelectUndeterminedTextLanguage")
        set(value) {
            selectUndetermined = value
            setSelectUndeterminedTextLanguage(value)
        }

    /**
     * Clears the disabled mark for that track type and returns this builder, so calls can be
     * chained.
     */
    fun enableTrackType(trackType: Int): SelectionParametersBuilder {
        setTrackTypeDisabled(trackType, false)
        return this
    }

    inner class Overrides {
        fun put(group: TrackGroup, override: TrackSelectionOverride) {
            // check throws IllegalStateException when the override belongs to a different group
            // than the one given.
            check(override.mediaTrackGroup == group)
            addOverride(override)
        }
    }
}
