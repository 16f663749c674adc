package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentPreviewBinding (R8 left the class under this name here).
typealias FragmentPreviewBinding = com.solrinia.instagramdownloader.databinding.FragmentPreviewBinding
