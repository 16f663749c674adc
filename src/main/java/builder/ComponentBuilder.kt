package builder

/** Stands for dagger.hilt.android.internal.builders.ViewModelComponentBuilder. */
typealias ComponentBuilder = dagger.hilt.android.internal.builders.ViewModelComponentBuilder
