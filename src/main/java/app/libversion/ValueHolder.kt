package app.libversion

/** The holder ObjectWrapper.zza() reads: a value kept under field value. */
class ValueHolder(@JvmField var value: Any? = null)
