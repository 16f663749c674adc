package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.BatchDownloadsBinding (R8 left the class under this name here).
typealias BatchDownloadsBinding = com.solrinia.instagramdownloader.databinding.BatchDownloadsBinding
