package app.bindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ClipboardDownloadDialogLayoutBinding (R8 left the class under this name here).
typealias ClipboardDownloadDialogLayoutBinding = com.solrinia.instagramdownloader.databinding.ClipboardDownloadDialogLayoutBinding
