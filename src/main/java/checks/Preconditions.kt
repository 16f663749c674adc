package checks

// Stands for com.bumptech.glide.util.Preconditions.
typealias Preconditions = com.bumptech.glide.util.Preconditions
