package J0

/**
 * An unidentified library class R8 merged with others; the tree only constructs it (ObjectWrapper
 * code 10, with 0) and never reads it, so it keeps just that value.
 */
class b_2(@JvmField val kind: Int)
