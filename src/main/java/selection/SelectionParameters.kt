package selection

import androidx.media3.common.TrackSelectionParameters

// Stands for androidx.media3.common.TrackSelectionParameters (built from the builder below).
class SelectionParameters(builder: SelectionParametersBuilder) : TrackSelectionParameters(builder)
