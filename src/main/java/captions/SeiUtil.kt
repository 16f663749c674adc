package captions

// Stands for androidx.media3.extractor.CeaUtil (SEI caption payload consumer).
typealias SeiUtil = androidx.media3.extractor.CeaUtil
