package app.bindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ReelsPreviewItemBinding (R8 left the class under this name here).
typealias ReelsPreviewItemBinding = com.solrinia.instagramdownloader.databinding.ReelsPreviewItemBinding
