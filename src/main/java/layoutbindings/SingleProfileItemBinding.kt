package layoutbindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentLanguagesBinding (R8 left the class under this name here).
typealias SingleProfileItemBinding = com.solrinia.instagramdownloader.databinding.FragmentLanguagesBinding
