package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.PostsFragmentBinding (R8 left the class under this name here).
typealias PostsFragmentBinding = com.solrinia.instagramdownloader.databinding.PostsFragmentBinding
