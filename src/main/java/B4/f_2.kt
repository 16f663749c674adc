package B4

/** The holder ObjectWrapper.zza() reads: a value kept under field b. */
class f_2(@JvmField var b: Any? = null)
