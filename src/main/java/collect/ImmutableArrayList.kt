package collect

// Stands for com.google.common.collect.ImmutableList.
typealias ImmutableArrayList = com.google.common.collect.ImmutableList<Any>
