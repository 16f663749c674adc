package components

/** Stands for Firebase's DependencyCycleException. */
class DependencyCycleException(message: String) : RuntimeException(message)
