/*
 * Acts as a no-argument function whose body is chosen by a fixed integer id. Each case casts the
 * single held object to the type that id expects, so a mismatched pairing throws
 * ClassCastException. Ids 0 through 7 each have their own case, and any other id returns an array
 * of nulls sized to the held array of flows.
 */
package app.listeners

import app.window.core.SemanticVersion
import app.work.FileProducer
import codec.TrailerSource
import connection.DiskCacheWriter
import datastore.DataStoreFactory
import datastore.StoreFileHolder
import dots.PostRunnable
import dots.PostableView
import exchange.RequestHolder
import flow.Flow
import handshake.HandshakeHolder
import sessionconfig.SessionConfigStore
import values.CombinedValue
import java.io.File
import java.io.IOException

/**
 * Runs one of several small deferred tasks, chosen by [thunkId], on [contextHolder].
 */
class FunctionDispatcher(
    private val contextHolder: Any?,
    private val thunkId: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (thunkId) {
        1 -> ((contextHolder as RequestHolder).codec as TrailerSource).trailers()
        2 -> {
            val peerCerts = (contextHolder as HandshakeHolder).peerCertificates()
            peerCerts.map { it as java.security.cert.X509Certificate }
        }
        6 -> SessionConfigStore(contextHolder as StoreFileHolder)
        0 -> {
            val view = contextHolder as PostableView
            view.post(PostRunnable(view, 3))
            Unit
        }
        3 -> {
            val writer = contextHolder as DiskCacheWriter
            try {
                // An IOException is passed to writer.fail instead of propagating, so invoke still
                // returns Unit.
                writer.frameWriter.writeFrame(false, 2, 0)
            } catch (e: IOException) {
                writer.fail(e)
            }
            Unit
        }
        7 -> {
            val target = contextHolder as SemanticVersion
            // Packs major, minor and patch into one number, 32 bits each, so versions compare as
            // integers. For example, 1.2.3 becomes (1 shl 64) + (2 shl 32) + 3.
            java.math.BigInteger.valueOf(target.major.toLong())
                .shiftLeft(32)
                .or(java.math.BigInteger.valueOf(target.minor.toLong()))
                .shiftLeft(32)
                .or(java.math.BigInteger.valueOf(target.patch.toLong()))
        }
        5 -> {
            val file = (contextHolder as FileProducer).invoke() as File
            // Because the default is empty, a file name with no dot also fails this check and
            // throws IllegalStateException.
            check(file.name.substringAfterLast('.', "") == "preferences_pb") {
                "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
            }
            file
        }
        4 -> {
            val file = (contextHolder as DataStoreFactory).produceFile()
            val path = file.absolutePath
            // Holding the shared lock makes the check-and-add atomic, so two producers for the
            // same absolute path cannot both pass. The second one throws.
            synchronized(DataStoreFactory.activeFilesLock) {
                val set = DataStoreFactory.activeFiles
                check(!set.contains(path)) {
                    "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                }
                set.add(path)
            }
            file
        }
        else -> arrayOfNulls<CombinedValue>((contextHolder as Array<Flow<*>>).size)
    }
}
