package app.pairs

/** Stands for android.util.Pair (fields first, second). */
typealias ValuePair = android.util.Pair<Any?, Any?>
