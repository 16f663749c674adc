package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentBatchDownloadUpgradeBinding (R8 left the class under this name here).
typealias BatchDownloadUpgradeBinding = com.solrinia.instagramdownloader.databinding.FragmentBatchDownloadUpgradeBinding
