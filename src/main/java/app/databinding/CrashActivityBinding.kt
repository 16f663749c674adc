package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ActivityCrashBinding (R8 left the class under this name here).
typealias CrashActivityBinding = com.solrinia.instagramdownloader.databinding.ActivityCrashBinding
