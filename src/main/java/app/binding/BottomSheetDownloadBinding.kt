package app.binding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding (R8 left the class under this name here).
typealias BottomSheetDownloadBinding = com.solrinia.instagramdownloader.databinding.BottomSheetDownloadBinding
