package components

/** Stands for Firebase's CycleDetector.Dep: an interface and whether it is a set binding. */
data class ComponentKey(val anInterface: Any, val isSet: Boolean)
