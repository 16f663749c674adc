package ka

/** Same slot type as refs.DownloadRequest (the workers hand it to the tree tasks). */
typealias DownloadRequest = refs.DownloadRequest
