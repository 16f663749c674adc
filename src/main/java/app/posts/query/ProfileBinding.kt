package app.posts.query

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ProfileItemBinding (R8 left the class under this name here).
typealias ProfileBinding = com.solrinia.instagramdownloader.databinding.ProfileItemBinding
