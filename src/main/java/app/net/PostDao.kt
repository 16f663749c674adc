package app.net

/** The download dialog's view binding (DownloadingDialogue passes its binding under this name). */
typealias PostDao = com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
