package app.posts.query

// The same ViewBinding class as com.solrinia.instagramdownloader.databinding.FeedbackItemBinding (R8 left the class under this name here).
typealias FeedbackItemBinding = com.solrinia.instagramdownloader.databinding.FeedbackItemBinding
