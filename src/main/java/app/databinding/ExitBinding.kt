package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentExitBinding (R8 left the class under this name here).
typealias ExitBinding = com.solrinia.instagramdownloader.databinding.FragmentExitBinding
