package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentHomeBinding (R8 left the class under this name here).
typealias FragmentHomeBinding = com.solrinia.instagramdownloader.databinding.FragmentHomeBinding
