package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ActivityCrashBinding (R8 left the class under this name here).
typealias CrashBinding = com.solrinia.instagramdownloader.databinding.ActivityCrashBinding
