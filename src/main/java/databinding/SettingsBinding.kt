package databinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentSettingsBinding (R8 left the class under this name here).
typealias SettingsBinding = com.solrinia.instagramdownloader.databinding.FragmentSettingsBinding
