package app.libversion

/**
 * An unidentified library class R8 merged with others; the tree only constructs it (ObjectWrapper
 * codes 10, with 0, and 14, with 18) and never reads it, so it keeps just that value.
 */
class KindHolder(@JvmField val kind: Int)
