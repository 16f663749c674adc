package app.bindings

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.DeleteItemsBinding (R8 left the class under this name here).
typealias DeleteItemsBinding = com.solrinia.instagramdownloader.databinding.DeleteItemsBinding
