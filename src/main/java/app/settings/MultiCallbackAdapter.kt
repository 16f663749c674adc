/*
 * Wraps one untyped target and serves several unrelated callback roles, each method casting target
 * to the type it needs. An instance therefore works only with the methods matching what it was
 * built with; any other call throws ClassCastException. Kind 6 wraps a Ka.g_2 and every other kind
 * wraps an empty LinkedHashMap, which putValue and putAll fill and toSnapshot reads. The q5.c_2
 * constructor wraps a settings JSON file that readCachedSettings reads. Billing results launch
 * jobs on the main dispatcher.
 */
package app.settings

import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.W_2
import androidx.viewpager2.widget.ViewPager2
import app.billing.BillingConnectedJob
import app.billing.BillingDisconnectedJob
import app.billing.BillingHelper
import app.billing.BillingState
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CopyOnWriteArrayList

class MultiCallbackAdapter(val target: Any) : AccessibilityCommand, n.x_2, n.k, o2.b_2, S2.f_2 {

    override fun d(m: n.m_2, item: MenuItem): Boolean {
        // The cast only checks that target is a Toolbar; the item is not handled, so false is
        // returned.
        target as Toolbar
        return false
    }

    override fun f(m: n.m_2): Boolean {
        val presenter = target as o.k
        // The presenter's own c gives false. Otherwise y is taken from m, which must be an
        // app.progress.E_2, and the presenter's e callback decides, giving false when e is null.
        if (m === presenter.c) return false
        presenter.y = (m as app.progress.E_2).A.a
        val callback = presenter.e
        return callback?.f(m) ?: false
    }

    override fun g(m: n.m_2) {
        val toolbar = target as Toolbar
        val item = toolbar.a
        val expandedMenuPresenter = item.t
        // Listeners get t(m) only when the item's t is null or its m() returns false.
        if (!(expandedMenuPresenter != null && expandedMenuPresenter.m())) {
            @Suppress("UNCHECKED_CAST")
            for (w in toolbar.G.c as CopyOnWriteArrayList<W_2>) {
                w.a.t(m)
            }
        }
    }

    override fun a(m: n.m_2, z: Boolean) {
        // For an E_2, z.k().c(false) runs before the presenter's e callback, if any, is passed m
        // and z.
        if (m is app.progress.E_2) {
            m.z.k().c(false)
        }
        (target as o.k).e?.a(m, z)
    }

    fun selectPage(i: Int, z: Boolean) {
        target as Ka.g_2
        if (z) {
            target.b(i)
        } else {
            target.javaClass

        }

    }

    override fun perform(view: View): Boolean {
        val viewPager2 = view as ViewPager2
        // The next index comes from the view passed in, but the page is moved on the pager in the
        // target's d field, and only when its r flag is set; true is returned either way.
        val nextItem = viewPager2.currentItem + 1
        val pager = (target as app.adapter.FourValueHolder).d as ViewPager2
        if (pager.r) {
            pager.d(nextItem, true)
        }
        return true
    }

    /**
     * The file is com.crashlytics.settings.json inside the directory held in c.c.
     */
    constructor(c: q5.c_2) : this(
        File(c.c as File, "com.crashlytics.settings.json")
    )

    constructor(kind: Int) : this(
        when (kind) {
            6 -> Ka.g_2(8)
            else -> LinkedHashMap<String, Any?>()
        }
    )

    fun toSnapshot(): r2.k {
        @Suppress("UNCHECKED_CAST")
        val snapshot = r2.k(target as LinkedHashMap<String, Any?>)
        AppUtils.serializeData(snapshot)
        return snapshot
    }

    fun putAll(values: HashMap<*, *>) {
        values.forEach {
            // Each key must be a String or the cast throws. Values go through putValue's type
            // check, so one bad value stops the loop partway, with earlier entries already stored.
            putValue(it.value, it.key as String)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun putValue(value: Any?, key: String) {
        (target as LinkedHashMap<String, Any?>)[key] = when (value) {
            null -> null
            is BooleanArray -> value.toTypedArray()
            is ByteArray -> value.toTypedArray()
            is IntArray -> value.toTypedArray()
            is LongArray -> value.toTypedArray()
            is FloatArray -> value.toTypedArray()
            is DoubleArray -> value.toTypedArray()
            else -> when (value::class) {
                Boolean::class,
                Byte::class,
                Int::class,
                Long::class,
                Float::class,
                Double::class,
                String::class,
                Array<Boolean>::class,
                Array<Byte>::class,
                Array<Int>::class,
                Array<Long>::class,
                Array<Float>::class,
                Array<Double>::class,
                Array<String>::class -> value

                else -> throw IllegalArgumentException("Key $key has invalid type ${value::class}")
            }
        }
    }

    fun readCachedSettings(): JSONObject? {
        var fileInputStream: FileInputStream? = null
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        return try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                null
            } else {
                fileInputStream = FileInputStream(file)
                // The whole file is read as text and parsed; a read error or malformed JSON is
                // caught below, logged, and gives null.
                JSONObject(k5.f_2.i(fileInputStream!!))
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            null
        } finally {
            // This close helper runs on every path, with null when the file was missing.
            k5.f_2.b(fileInputStream, "Error while closing settings cache file.")
        }
    }

    override fun onBillingSetupFinished(billingResult: S2.i_2) {
        // Code 0 launches BillingConnectedJob; code 3 only logs when a premium status listener is
        // set; other codes are ignored.
        when (billingResult.a) {
            0 -> {
                com.bumptech.glide.e_2.logBilling("Connected to Google Play")
                CoroutineScope(Dispatchers.Main).launch(block = BillingConnectedJob(target as BillingHelper))
            }
            3 -> {
                if (BillingState.premiumStatusListener != null) {
                    Log.i("billing", "onPurchasesUpdated: called when user latest premium status fetched ")
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        com.bumptech.glide.e_2.logBilling("Fail to connect with Google Play")
        // A fresh CoroutineScope is made for each launch, so the job is tied to no lifecycle and
        // is never cancelled with one.
        CoroutineScope(Dispatchers.Main).launch(block = BillingDisconnectedJob(2))
    }
}
