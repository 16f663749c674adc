package layouts

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentRateUsBinding (R8 left the class under this name here).
typealias RateusBinding = com.solrinia.instagramdownloader.databinding.FragmentRateUsBinding
