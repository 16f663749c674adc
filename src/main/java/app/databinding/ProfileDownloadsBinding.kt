package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding (R8 left the class under this name here).
typealias ProfileDownloadsBinding = com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
