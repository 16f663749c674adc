package app.util

import okio.ByteString
import okio.Options

// Stands for okio.Options.of: the encoded names a JsonReader.Options selects from.
object EncodedOptions {
    @JvmStatic
    fun of(byteStrings: Array<ByteString?>): Options = Options.of(*byteStrings.requireNoNulls())
}
