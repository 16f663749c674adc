package common

/** An R8-merged lambda object that keeps a registry reference (kind picks the lambda). */
class RegistryRef(@JvmField val registry: Any?, @JvmField val kind: Int)
