package managers

import holders.ViewHolder

/** Stands for Hilt's ActivityRetainedComponentViewModel: what it keeps, the saved-state holder. */
class ActivityViewModel(@JvmField val holder: ViewHolder)
