package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentPremiumBinding (R8 left the class under this name here).
typealias FragmentPremiumBinding = com.solrinia.instagramdownloader.databinding.FragmentPremiumBinding
