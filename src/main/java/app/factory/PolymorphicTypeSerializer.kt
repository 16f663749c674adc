package app.factory

// Stands for kotlinx.serialization's PolymorphicSerializer: the same class as InterfaceSerializer (h7's).
typealias PolymorphicTypeSerializer = InterfaceSerializer
