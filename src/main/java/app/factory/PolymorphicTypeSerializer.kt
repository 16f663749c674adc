package app.factory

// Stands for kotlinx.serialization's PolymorphicSerializer: the same class as InterfaceSerializer.
typealias PolymorphicTypeSerializer = InterfaceSerializer
