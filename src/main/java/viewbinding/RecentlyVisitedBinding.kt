package viewbinding

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FragmentRecentlyVisitedBinding (R8 left the class under this name here).
typealias RecentlyVisitedBinding = com.solrinia.instagramdownloader.databinding.FragmentRecentlyVisitedBinding
