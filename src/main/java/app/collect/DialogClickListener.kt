package app.collect

/** Stands for Guava's ImmutableList (its static copyOf is what the caller uses). */
typealias DialogClickListener<E> = com.google.common.collect.ImmutableList<E>
