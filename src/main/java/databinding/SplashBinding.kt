package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.SplashBinding (R8 left the class under this name here).
typealias SplashBinding = com.solrinia.instagramdownloader.databinding.SplashBinding
