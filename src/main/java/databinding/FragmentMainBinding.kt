package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentMainBinding (R8 left the class under this name here).
typealias FragmentMainBinding = com.solrinia.instagramdownloader.databinding.FragmentMainBinding
