/*
 * Supplies a value on demand for the case number given at construction, and each invocation
 * computes that value again. Some of its values are deferred elsewhere, such as the JSON element
 * descriptors that MultiCaseMapper case 25 wraps. The cases return HTTP client objects, a
 * preferences editor, view models or a view-model factory, serializer descriptors, or reflective
 * handles on SQLiteDatabase's thread session. The rest return Unit. Case 24 reads its method from
 * DatabaseReflection.getThreadSessionMethod rather than calling case 23 directly.
 */
package app.download

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Log
import androidx.lifecycle.SavedStateHandlesViewModel
import app.json.ArraySerializer
import app.json.JsonLiteralSerializer
import app.json.JsonNullSerializer
import app.json.ObjectSerializer
import app.json.PrimitiveSerializer
import app.lifecycle.FactoryBuilder
import app.navigation.HandleViewModel
import app.sqlite.DatabaseReflection
import com.solrinia.instagramdownloader.model.snap.RetrofitClientSnapURL
import com.solrinia.instagramdownloader.ui.MainActivity
import java.lang.reflect.Method

class SwitchSupplier(
    val caseNo: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseNo) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> Unit

            10 -> {
                RetrofitClientSnapURL.apiServiceSnapURL
            }

            // Returns a new Editor on each call; nothing is stored until the caller calls commit
            // or apply on it.
            11 -> {
                AppPreferences.sharedPreferences.edit()
            }

            12 -> {
                SavedStateHandlesViewModel()
            }

            // The factory gets a single initializer, which builds HandleViewModel through
            // MultiCaseMapper case 20.
            13 -> {
                val builder = FactoryBuilder(17)
                val initializer = MultiCaseMapper(20)
                builder.addInitializer(HandleViewModel::class, initializer)
                builder.build()
            }

            // Cases 14 to 18 provide the descriptor for each JSON element kind named in
            // MultiCaseMapper case 25.
            14 -> {
                PrimitiveSerializer.descriptor
            }
            15 -> {
                JsonNullSerializer.descriptor
            }

            16 -> {
                JsonLiteralSerializer.descriptor
            }
            17 -> {
                ObjectSerializer.descriptor
            }

            18 -> {
                ArraySerializer.descriptor
            }

            19 -> Unit
            20 -> {
                true
            }

            21 -> {
                RetrofitClientSnapURL.retrofitSnapURL()
            }
            22 -> {
                RetrofitClientSnapURL.createApiServiceSnapURL()
            }

            // setAccessible is required before the non-public method can be invoked, and
            // runCatching turns a lookup or access failure into null.
            23 -> {
                // Null when the hidden method is unavailable
                runCatching {
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                        .also {
                            it.isAccessible = true
                        }
                }
                    .getOrNull()
            }

            // Looks up beginTransaction on the thread-session method's return type, with
            // parameters int, listener, int and cancellation signal; a null method short-circuits
            // to null without throwing.
            24 -> {
                // Null when the session or its method is unavailable
                runCatching {
                    (DatabaseReflection.getThreadSessionMethod.value as Method?)
                        ?.returnType
                        ?.getDeclaredMethod(
                            "beginTransaction",
                            Int::class.java,
                            SQLiteTransactionListener::class.java,
                            Int::class.java,
                            CancellationSignal::class.java
                        )
                }.getOrNull()
            }

            25 -> {
                Log.d("InstaDownload", "Fetching story data...")
                Unit
            }

            26 -> {
                val isMaximal = MainActivity.isPaused
                Unit
            }

            27 -> Unit

            28 -> Unit

            else -> Unit
        }
    }
}
