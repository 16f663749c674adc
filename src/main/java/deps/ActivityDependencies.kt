package deps

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import keys.ViewModelKeys

/** Stands for Hilt's DefaultViewModelFactories.InternalFactoryFactory: the view-model keys and component builder. */
class ActivityDependencies(
    @JvmField val componentBuilder: ViewModelComponentBuilder,
    @JvmField val keys: ViewModelKeys
)
