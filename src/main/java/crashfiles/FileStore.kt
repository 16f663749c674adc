/*
 * Points at a directory under the app's private files directory, and creates it along with any
 * missing parents when it is absent.
 */
package crashfiles

import android.content.Context
import java.io.File

// Stands for Crashlytics' persistence.FileStore: the private directory its files live in.
class FileStore(@JvmField val rootDir: File) {
    constructor(context: Context) : this(prepare(File(context.filesDir, ".com.google.firebase.crashlytics.files.v2")))

    private companion object {
        fun prepare(dir: File): File {
            // An existing directory is reused as it is, so repeated construction is harmless.
            if (!dir.exists()) dir.mkdirs()
            return dir
        }
    }
}
