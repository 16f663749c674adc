package ka

/** Same slot type as refs.ValueRef (the workers hand it to the tree tasks). */
typealias DownloadRequest = refs.ValueRef
