package media

// Stands for androidx.media3.common.TrackSelectionParameters.
typealias Parameters = androidx.media3.common.TrackSelectionParameters
