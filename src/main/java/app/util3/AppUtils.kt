package app.util3

import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import billing.PurchaseData
import com.android.billingclient.api.Purchase
import app.driver.StatementUtil
import app.driver.SchemaUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.currencyConverter.CurrencyRate
import components.Component
import components.ComponentKey
import components.ComponentNode
import components.DependencyCycleException
import currency.ConversionCallback
import currency.CurrencyConverter
import dots.BaseDotsIndicator
import dots.Pager
import androidx.core.view.WindowCompat
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import loader.LoaderViewModel
import loader.LoaderViewModelFactory
import app.download.AppPreferences
import androidx.room.util.TableInfo
import sqlite.SqlConnection
import supplier.NonSerializableSupplier
import supplier.SerializableSupplier
import com.google.common.base.Supplier
import app.analytics.AnalyticsLogger

abstract class AppUtils {

    companion object {

        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean {
            return !"Connection".equals(
                header,
                ignoreCase = true
            ) && !"Keep-Alive".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authenticate".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authorization".equals(
                header,
                ignoreCase = true
            ) && !"TE".equals(
                header,
                ignoreCase = true
            ) && !"Trailers".equals(
                header,
                ignoreCase = true
            ) &&
                    !"Transfer-Encoding".equals(
                        header,
                        ignoreCase = true
                    ) &&
                    !"Upgrade".equals(
                        header,
                        ignoreCase = true
                    )
        }


        @JvmField
        var currencyRate: CurrencyRate? = null

        @JvmStatic
        fun trackAdRevenue(currencyCode: String, revenue: Double) {
            if (currencyCode.equals("USD", true)) {
                // Adds the new amount to the cached running total, which defaults to 0. For
                // example, a cache of 0.07 plus revenue of 0.05 gives 0.12, which reaches the
                // default threshold of 0.1, while 0.03 would just be stored.
                val total = AppPreferences.sharedPreferences.getFloat("TAICHI_TROAS_CACHE", 0f) + revenue.toFloat()
                AppPreferences.saveRevenueCache(total)
                val totalRevenue = total.toDouble()
                if (totalRevenue >= revenueThreshold) {
                    val bundle = Bundle()
                    bundle.putDouble("value", totalRevenue)
                    bundle.putString("currency", "USD")
                    try {
                        // A failure in the analytics call is swallowed, so the cache below is
                        // still reset to zero and the amount is not reported twice.
                        AnalyticsLogger.firebaseAnalytics?.a(bundle, "Total_Ads_Revenue_01")
                    } catch (e: Exception) {
                    }
                    Log.d("OnPaidEventListenerTag", "taiChi: postEvent")
                    // Resetting after posting makes each event carry only the revenue gathered
                    // since the previous one.
                    AppPreferences.saveRevenueCache(0f)
                    return
                }
                AppPreferences.saveRevenueCache(total)
            } else {
                // Non-USD amounts are not added here; the original revenue is handed to the
                // converter together with a callback built from it.
                CurrencyConverter.convertToUsd(currencyCode, revenue, ConversionCallback(revenue))
            }


        }

        /**
         * Threshold in USD that the accumulated total must reach before an event is posted; it can
         * be changed at runtime.
         */
        @JvmField
        var revenueThreshold = 0.1

        @JvmField
        var initialized = false


        /**
         * Cleared after the first NoSuchMethodError, so later calls on older platforms skip the
         * attempt entirely.
         */
        @JvmField
        var reflectionEnabled = true

        @JvmStatic
        fun setSuppressLayout(view: ViewGroup, isSuppressLayout: Boolean) {
            // suppressLayout is public API from Q onward; below that the same call is tried once
            // and dropped if the method is not present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                view.suppressLayout(isSuppressLayout)
            } else if (reflectionEnabled) {
                try {
                    view.suppressLayout(isSuppressLayout)
                } catch (e: NoSuchMethodError) {
                    reflectionEnabled = false
                }
            }
        }

        @JvmStatic
        fun fetchRemoteConfig(callBack: () -> Unit) {
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // A 10-second minimum interval lets repeated calls fetch fresh values instead of
                // reusing the cache for long.
                minimumFetchIntervalInSeconds = 10
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.fetchAndActivate()
            // The callback runs only when this second fetch succeeds and after activate is
            // requested; on failure it is never invoked.
            remoteConfig.fetch().addOnSuccessListener {
                remoteConfig.activate()
                callBack.invoke()
            }


        }


        @JvmStatic
        fun setLightStatusBar(window: Window, isLight: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From R onward the flag goes straight to setDecorFitsSystemWindows; older
                // releases fall back to editing the deprecated visibility flags below.
                WindowCompat.setDecorFitsSystemWindows(window, isLight)
            } else {
                // Clears or sets the stable, hide-navigation and fullscreen layout flags
                var systemUI = window.decorView.systemUiVisibility
                systemUI = if (isLight) {
                    systemUI and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
                } else {
                    systemUI or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
                window.decorView.systemUiVisibility = systemUI
            }
        }

        /**
         * Returns null below S, when no adjustment is set, or when the base is null. Otherwise the
         * weight is shifted and clamped to 1..1000, so 400 plus 300 gives 700, while 900 plus 300
         * is capped at 1000.
         */
        @JvmStatic
        fun Configuration.newFontWeight(base: Typeface?) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED && fontWeightAdjustment != 0 && base != null) {
                val weight = base.weight
                Typeface.create(
                    base,
                    (weight + fontWeightAdjustment).coerceIn(1, 1000),
                    base.isItalic,
                )
            } else {
                null
            }
        } else {
            null
        }


        @JvmStatic
        @Suppress("NOTHING_TO_INLINE") inline fun lerp(a: Float, b: Float, t: Float): Float {
            // t = 0 gives a and t = 1 gives b; for example lerp(0, 8, 0.25) is 2. Values of t
            // outside 0..1 extrapolate, because nothing clamps them.
            return a * (1 - t) + b * t
        }

        @JvmStatic
        fun wrapForSerialization(supplier: Supplier<Any?>): Supplier<Any?> {
            // Suppliers that are already wrapped are returned unchanged so they never get wrapped
            // twice. Serializable ones go into SerializableSupplier and all others into
            // NonSerializableSupplier.
            if (supplier !is NonSerializableSupplier) {
                if (supplier is SerializableSupplier) {
                    // Do nothing, already serializable wrapper
                    return supplier
                } else if (supplier is Serializable) {
                    return SerializableSupplier(supplier)
                } else {
                    return NonSerializableSupplier(supplier)
                }
            }

            return supplier
        }


        @JvmStatic
        fun checkHyphenAt(charCode: Int, spec: String) {
            // An index outside spec throws StringIndexOutOfBoundsException from the lookup rather
            // than the IllegalArgumentException from require.
            require(spec[charCode] == '-') { "Expected '-' (hyphen) at index $charCode, but was '${spec[charCode]}'" }
        }


        // Fills buf from the end: two output bytes per input byte, least significant byte first
        @JvmStatic
        fun encodeLongBytes(value: Long, buf: ByteArray, offset: Int, count: Int) {
            var l = value
            // i starts just past the region, which spans count * 2 bytes from offset. For count =
            // 2 and offset = 0, the first pass writes buf[3] and buf[2] from the lowest byte, and
            // the second writes buf[1] and buf[0], so the text reads most significant first.
            var i = offset + count * 2
            repeat(count) {
                val v = kotlintext.HexDigits.BYTE_TO_LOWER_CASE_HEX_DIGITS[(l and 0xFF).toInt()]
                buf[--i] = v.toByte()
                // Each table entry packs two characters; the high 8 bits go to the earlier
                // position and the low 8 bits to the later one.
                buf[--i] = (v shr 8).toByte()
                l = l shr 8
            }
        }

        @JvmStatic
        fun validateComponentGraph(components: ArrayList<Component<*>>) {
            val graph = HashMap<ComponentKey, HashSet<ComponentNode>>(components.size)
            components.forEach { component ->
                val componentNode = ComponentNode(component)
                component.providedInterfaces.forEach { it ->
                    val delegate = component.type == 0
                    val key = ComponentKey(it, !delegate)
                    if (!graph.containsKey(key)) graph[key] = HashSet()
                    val collection = graph[key]

                    // A second type-0 provider of the same interface fails here with
                    // IllegalArgumentException, since its key already has a node.
                    require(!(collection!!.isNotEmpty() && delegate)) { "Multiple components provide $it." }
                    collection.add(componentNode)
                }
            }

            graph.values.forEach { nodes ->
                nodes.forEach { node ->
                    node.component.dependencies.forEach { dependency ->
                        if (dependency.injection == 0) {
                            // Only dependencies with injection 0 become edges, and their key flag
                            // comes from dependency type 2. A dependency nobody provides is
                            // skipped and not reported.
                            val dependencyKey = ComponentKey(dependency.anInterface, dependency.type == 2)
                            val collection = graph[dependencyKey] ?: return@forEach

                            collection.forEach { dependencyNode ->
                                node.dependencies.add(dependencyNode)
                                dependencyNode.dependents.add(node)
                            }
                        }
                    }
                }
            }

            val allNodes: MutableSet<ComponentNode> = HashSet()
            graph.values.forEach { allNodes.addAll(it) }

            val availableNodes: MutableSet<ComponentNode> = HashSet()
            // Kahn's algorithm starts from nodes that nothing depends on and peels them off,
            // releasing each dependency once its last dependent is gone.
            allNodes.forEach { if (it.dependents.isEmpty()) availableNodes.add(it) }

            var visitedCount = 0
            while (!availableNodes.isEmpty()) {
                val removed = availableNodes.iterator().next()
                availableNodes.remove(removed)
                visitedCount++

                removed.dependencies.forEach { outNode ->
                    outNode.dependents.remove(removed)
                    if (outNode.dependents.isEmpty()) {
                        availableNodes.add(outNode)
                    }
                }
            }

            // If every node was peeled off, the graph has no cycle; any node left over still has a
            // dependent and so lies on or behind a cycle.
            if (visitedCount == components.size) {
                return
            }

            val dependencyCycle = mutableListOf<Any>()
            // Only leftovers that have both dependents and dependencies are reported, which
            // narrows the message toward the nodes in the cycle.
            allNodes.forEach { if (it.dependents.isNotEmpty() && it.dependencies.isNotEmpty()) dependencyCycle.add(it.component) }

            throw DependencyCycleException("Dependency cycle detected: ${Arrays.toString(dependencyCycle.toTypedArray())}")
        }


        @JvmStatic
        fun readTableInfo(connection: SqlConnection, tableName: String): TableInfo {
            fun readColumns(): Map<String, TableInfo.Column> {
                connection.prepare("PRAGMA table_info(`$tableName`)").use { cursor ->
                    if (!cursor.step()) {
                        return emptyMap()
                    }
                    val nameIndex = StatementUtil.columnIndexOf(cursor, "name")
                    val typeIndex = StatementUtil.columnIndexOf(cursor, "type")
                    val notNullIndex = StatementUtil.columnIndexOf(cursor, "notnull")
                    val pkIndex = StatementUtil.columnIndexOf(cursor, "pk")
                    val defaultValueIndex = StatementUtil.columnIndexOf(cursor, "dflt_value")
                    return buildMap {
                        do {
                            val name = cursor.getText(nameIndex)
                            val type = cursor.getText(typeIndex)
                            val notNull = cursor.getLong(notNullIndex) != 0L
                            val primaryKeyPosition = cursor.getLong(pkIndex).toInt()
                            val defaultValue = if (cursor.isNull(defaultValueIndex)) null
                            else cursor.getText(defaultValueIndex)
                            put(name, TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, TableInfo.CREATED_FROM_DATABASE))
                        } while (cursor.step())
                    }
                }
            }

            fun readForeignKeys(): Set<TableInfo.ForeignKey> = buildSet {
                connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { cursor ->
                    val idColumnIndex = StatementUtil.columnIndexOf(cursor, "id")
                    val seqColumnIndex = StatementUtil.columnIndexOf(cursor, "seq")
                    val tableColumnIndex = StatementUtil.columnIndexOf(cursor, "table")
                    val onDeleteColumnIndex = StatementUtil.columnIndexOf(cursor, "on_delete")
                    val onUpdateColumnIndex = StatementUtil.columnIndexOf(cursor, "on_update")

                    // Reading the mappings uses up the cursor, so it is reset before the
                    // foreign-key rows are walked again.
                    val ordered = SchemaUtil.readForeignKeyFieldMappings(cursor)
                    cursor.reset()
                    while (cursor.step()) {
                        // table_info-style rows repeat once per column of a foreign key; only the
                        // seq 0 row builds the key. For example, a two-column key with id 0 has
                        // rows seq 0 and 1 and yields one ForeignKey holding both column names
                        // from the mappings.
                        if (cursor.getLong(seqColumnIndex) != 0L) {
                            continue
                        }
                        val id = cursor.getLong(idColumnIndex).toInt()
                        val columnNames = mutableListOf<String>()
                        val referenceColumnNames = mutableListOf<String>()
                        for (fkMap in ordered.filter { it.id == id }) {
                            columnNames.add(fkMap.fromColumn)
                            referenceColumnNames.add(fkMap.toColumn)
                        }
                        add(
                            TableInfo.ForeignKey(
                                cursor.getText(tableColumnIndex),
                                cursor.getText(onDeleteColumnIndex),
                                cursor.getText(onUpdateColumnIndex),
                                columnNames,
                                referenceColumnNames
                            )
                        )
                    }
                }
            }

            fun readIndices(): Set<TableInfo.Index>? {
                connection.prepare("PRAGMA index_list(`$tableName`)").use { cursor ->
                    val nameColumnIndex = StatementUtil.columnIndexOf(cursor, "name")
                    val originColumnIndex = StatementUtil.columnIndexOf(cursor, "origin")
                    val uniqueColumnIndex = StatementUtil.columnIndexOf(cursor, "unique")
                    // If index_list lacks any needed column, the result is null, meaning the
                    // indices could not be read.
                    if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
                        // Cannot figure out necessary columns to read from index_list
                        return null
                    }
                    return buildSet {
                        while (cursor.step()) {
                            if ("c" == cursor.getText(originColumnIndex)) {
                                // A single index that cannot be read turns the whole result into
                                // null rather than a partial set.
                                val index = SchemaUtil.readIndex(
                                    connection,
                                    cursor.getText(nameColumnIndex),
                                    cursor.getLong(uniqueColumnIndex) == 1L
                                ) ?: return null
                                // Only include indices defined using CREATE INDEX, ignoring
                                // auto-created indices for unique constraints
                                add(index)
                            }
                        }
                    }
                }
            }

            return TableInfo(tableName, readColumns(), readForeignKeys(), readIndices())
        }


        @JvmStatic
        fun obtainViewModel(viewModelStore: ViewModelStore): LoaderViewModel {
            // ViewModelProvider returns the LoaderViewModel already held in this store, or creates
            // one through the factory the first time.
            return ViewModelProvider(
                viewModelStore,
                LoaderViewModelFactory.FACTORY
            )[LoaderViewModel::class.java]
        }

        @JvmStatic
        fun Purchase.toPurchaseData(): PurchaseData {
            // Copies each purchase field across; products is copied into a new mutable list rather
            // than shared.
            return PurchaseData(
                products.toMutableList(),
                purchaseState,
                purchaseToken,
                isAcknowledged,
                packageName,
                developerPayload,
                isAutoRenewing,
                orderId,
                originalJson,
                purchaseTime,
                quantity,
                signature,
                skus
            )
        }

        @JvmStatic
        fun List<Purchase>.toPurchaseDataList(): ArrayList<PurchaseData> {
            // Preallocates the list to the input size and keeps the purchases in their input
            // order.
            return mapTo(ArrayList(size)) { it.toPurchaseData() }
        }
    }


    /**
     * Returning null means no adapter is set, which makes attachDotsIndicator throw.
     */
    abstract fun getAdapter(viewPager2: ViewGroup): Any?

    abstract fun addPageListener(
        viewPager: ViewGroup, adapter: Any, listener: () -> Unit
    )

    abstract fun createDotsSource(viewPager: ViewGroup, adapter: Any): Pager


    fun attachDotsIndicator(
        baseDotsIndicator: BaseDotsIndicator, viewPager: ViewGroup
    ) {
        // The adapter must already be set, because both the listener registration and the dots
        // source below need it.
        val adapter = getAdapter(viewPager) ?: throw IllegalStateException(
            "Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator"
        )

        val onPageChangeListener = { baseDotsIndicator.refreshDots() }


        // The listener only refreshes the dots; subclasses decide which pager events trigger it.
        addPageListener(viewPager, adapter, onPageChangeListener)


        baseDotsIndicator.setPager(createDotsSource(viewPager, adapter))
        // The first refresh draws the dots right away, without waiting for the first page change.
        baseDotsIndicator.refreshDots()
    }
}
