/*
 * Reads a server answer as JSON and keeps only nextRequestWaitMillis; every other field is skipped
 * unread.
 */
package model

import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import java.io.Reader

// Stands for datatransport cct LogResponse: how long the server asks the client to wait.
class LogResponse(@JvmField val nextRequestWaitMillis: Long) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromJson(reader: Reader): LogResponse {
            val json = JsonReader(reader)
            try {
                json.beginObject()
                while (json.hasNext()) {
                    // Returns at the first matching name, so the rest of the object is never read;
                    // the finally block still closes the reader.
                    if (json.nextName() == "nextRequestWaitMillis") {
                        // The proto JSON form sends int64 values as strings.
                        return if (json.peek() == JsonToken.STRING) {
                            // A quoted "1500" and a bare 1500 both give 1500; a string that is not
                            // a number throws NumberFormatException.
                            LogResponse(json.nextString().toLong())
                        } else {
                            LogResponse(json.nextLong())
                        }
                    }
                    json.skipValue()
                }
                // Reached when the object ends without the field, for example for an empty object.
                throw IOException("Response is missing nextRequestWaitMillis field.")
            } finally {
                json.close()
            }
        }
    }
}
