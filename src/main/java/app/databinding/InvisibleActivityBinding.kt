package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ActivityInvisibleBinding (R8 left the class under this name here).
typealias InvisibleActivityBinding = com.solrinia.instagramdownloader.databinding.ActivityInvisibleBinding
