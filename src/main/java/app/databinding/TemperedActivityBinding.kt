package app.databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.ActivityTemperedBinding (R8 left the class under this name here).
typealias TemperedActivityBinding = com.solrinia.instagramdownloader.databinding.ActivityTemperedBinding
