package upload

import persistence.EventStore

// Stands for datatransport Uploader, as far as the metrics reset uses it: the event store.
class MetricsUploader(@JvmField val store: EventStore)
