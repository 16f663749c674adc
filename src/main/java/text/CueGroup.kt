package text

// Stands for androidx.media3.common.text.CueGroup.
typealias CueGroup = androidx.media3.common.text.CueGroup
