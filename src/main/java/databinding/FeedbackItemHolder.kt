package databinding

// The feedback screen's binding (res/layout/fragment_feedback.xml) under the name FeedbackFragment uses.
typealias FeedbackItemHolder = com.solrinia.instagramdownloader.databinding.FragmentFeedbackBinding
