package model

// Stands for datatransport cct BatchedLogRequest: the log requests of one upload.
class BatchedLogRequest(@JvmField val logRequests: List<Any>)
