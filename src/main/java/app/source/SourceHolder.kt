package app.source

// Stands for a media3 holder whose wrapped source object is inspected by class.
class SourceHolder(@JvmField val source: Any)
