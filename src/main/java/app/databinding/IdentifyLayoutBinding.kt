package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding (R8 left the class under this name here).
typealias IdentifyLayoutBinding = com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
