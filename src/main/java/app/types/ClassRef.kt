package app.types

/** Stands for kotlin.reflect.KClass. */
typealias ClassRef = kotlin.reflect.KClass<*>
