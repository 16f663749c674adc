package app.labelitem

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ProfileLabelItemBinding (R8 left the class under this name here).
typealias MediaItemBinding = com.solrinia.instagramdownloader.databinding.ProfileLabelItemBinding
