package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentBatchPreviewBinding (R8 left the class under this name here).
typealias FragmentBatchPreviewBinding = com.solrinia.instagramdownloader.databinding.FragmentBatchPreviewBinding
