package app.profileitem

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.SingleProfileItemBinding (R8 left the class under this name here).
typealias SingleProfileItemBinding = com.solrinia.instagramdownloader.databinding.SingleProfileItemBinding
