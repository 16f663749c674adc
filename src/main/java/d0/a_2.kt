package d0

/**
 * An unidentified library class R8 merged with others; the tree only constructs it (ObjectWrapper
 * code 14, with 18) and never reads it, so it keeps just that value.
 */
class a_2(@JvmField val kind: Int)
