package deps

import builder.ComponentBuilder
import keys.ViewModelKeys

/** Stands for Hilt's DefaultViewModelFactories.InternalFactoryFactory: the view-model keys and component builder. */
class ActivityDependencies(
    @JvmField val componentBuilder: ComponentBuilder,
    @JvmField val keys: ViewModelKeys
)
