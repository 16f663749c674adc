package bindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentNoInternetBinding (R8 left the class under this name here).
typealias NoInternetBinding = com.solrinia.instagramdownloader.databinding.FragmentNoInternetBinding
