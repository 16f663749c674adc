package app.state

/** One loaded value handed to a StateHolder, which keeps only the newest. */
class LoadResult(val value: Any?)
