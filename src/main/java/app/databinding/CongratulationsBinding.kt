package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentCongratulationsBinding (R8 left the class under this name here).
typealias CongratulationsBinding = com.solrinia.instagramdownloader.databinding.FragmentCongratulationsBinding
