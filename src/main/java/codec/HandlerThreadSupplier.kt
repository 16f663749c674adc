package codec

// Stands for Guava's Supplier<HandlerThread> (the codec callback/queueing thread factories).
typealias HandlerThreadSupplier = com.google.common.base.Supplier<android.os.HandlerThread>
