package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentOnboardingBinding (R8 left the class under this name here).
typealias FragmentOnboardingBinding = com.solrinia.instagramdownloader.databinding.FragmentOnboardingBinding
