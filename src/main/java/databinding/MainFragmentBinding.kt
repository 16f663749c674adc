package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.VideoPagerItemBinding (R8 left the class under this name here).
typealias MainFragmentBinding = com.solrinia.instagramdownloader.databinding.VideoPagerItemBinding
