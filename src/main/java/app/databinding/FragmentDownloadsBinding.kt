package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentDownloadsBinding (R8 left the class under this name here).
typealias FragmentDownloadsBinding = com.solrinia.instagramdownloader.databinding.FragmentDownloadsBinding
