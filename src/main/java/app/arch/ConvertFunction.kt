package app.arch

// Stands for androidx.arch.core.util.Function.
typealias ConvertFunction<I, O> = androidx.arch.core.util.Function<I, O>
