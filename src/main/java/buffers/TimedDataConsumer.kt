package buffers

// Stands for media3's ReorderingSeiMessageQueue.SeiConsumer: receives one SEI payload with its time.
fun interface TimedDataConsumer {
    fun dispatchFrame(frameTimeNanos: Long, o: DataBuffer)
}
