package viewbindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding (R8 left the class under this name here).
typealias FragmentHowToDownloadPageBinding = com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding
