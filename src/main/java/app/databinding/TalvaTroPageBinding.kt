package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding (R8 left the class under this name here).
typealias TalvaTroPageBinding = com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding
