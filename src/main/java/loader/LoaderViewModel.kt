package loader

/** Stands for androidx.loader's LoaderManagerImpl.LoaderViewModel (the tree's LoaderRegistry.RegistryViewModel). */
typealias LoaderViewModel = app.loaders.LoaderRegistry.RegistryViewModel
