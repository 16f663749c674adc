package keys

/** Stands for Hilt's @HiltViewModelMap.KeySet: the classes of the Hilt view models. */
typealias ViewModelKeys = Map<Class<*>, Boolean>
