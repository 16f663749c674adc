package app.download

import androidx.lifecycle.createSavedStateHandle
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.actions.AnimOptions
import app.actions.BackStackViewModel
import app.actions.Destination
import app.actions.DestinationGraph
import app.actions.NavController
import app.actions.OptionsBuilder
import app.actions.PopUpToOptions
import app.descriptors.DescriptorBuilder
import app.driver.Statement
import app.driver.StatementUtil
import app.factory.InterfaceSerializer
import app.json.DeferredDescriptor
import app.json.JsonValue
import app.jsontext.JsonStrings
import app.loaders.LoaderRegistry
import app.navigation.HandleViewModel
import app.platform.PlatformChecks
import app.serializers.SerializerLookup
import kotlin.reflect.KClass
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.gms.ads.AdView
import com.solrinia.instagramdownloader.R
import java.lang.ref.WeakReference

/**
 * One-argument mapper chosen by caseNo; each case casts p1 to the type it expects, so a wrong
 * argument type throws ClassCastException.
 */
class MultiCaseMapper(
    val caseNo: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseNo) {
            0 -> {
                (p1 as String)
                Unit
            }


            1 -> {
                (p1 as String)
                Unit
            }


            2 -> {
                (p1 as String)
                Unit
            }


            3 -> {
                p1 as KClass<*>
                // InterfaceSerializer is the fallback only for interfaces; other classes without a
                // registered serializer give null.
                val elements = SerializerLookup.findSerializer(p1) ?: (
                        if (PlatformChecks.isInterface(p1))
                            InterfaceSerializer(p1)
                        else
                            null
                        )
                elements

            }
            4 -> {
                p1 as KClass<*>
                val elements = SerializerLookup.findSerializer(p1) ?: (
                        if (PlatformChecks.isInterface(p1))
                            InterfaceSerializer(p1)
                        else
                            null
                        )
                // Same lookup as case 3, but a found result is passed through StatementUtil.nullable; null stays
                // null.
                if (elements != null) StatementUtil.nullable(elements) else null

            }


            5 -> {
                // Unwraps one ContextWrapper level; a context that is not a wrapper gives null.
                p1 as Context
                (p1 as? ContextWrapper)?.baseContext

            }


            6 -> {
                p1 as Context
                (p1 as? ContextWrapper)?.baseContext

            }


            7 -> {
                p1 as AnimOptions
                p1.launchSingleTop = 0
                p1.exitAnim = 0
                Unit
            }


            8 -> {
                p1 as PopUpToOptions
                p1.restoreState = true
                Unit
            }


            9 -> {
                p1 as CreationExtras
                BackStackViewModel()
            }


            10 -> {
                p1 as Context
                (p1 as? ContextWrapper)?.baseContext

            }


            11 -> {
                p1 as Context
                // Null unless the context itself is an Activity; wrappers are not unwrapped here.
                p1 as? Activity

            }


            12 -> {
                p1 as Destination
                p1.parent

            }


            13 -> {
                // Start destination of a graph, null for plain destinations
                p1 as Destination
                if (p1 is DestinationGraph) p1.findNode(p1.graphDetails.startDestinationId) else null

            }


            14 -> {
                p1 as View
                p1.parent as? View

            }


            15 -> {
                p1 as View
                // The tag may hold the NavController directly or through a WeakReference; a
                // cleared reference or any other tag gives null.
                val tag = p1.getTag(R.id.nav_controller_view_tag)
                when (tag) {
                    is WeakReference<*> -> tag.get() as NavController?
                    is NavController    -> tag
                    else                -> null
                }

            }


            16 -> {
                p1 as OptionsBuilder
                p1.launchDocumentMode = true
                Unit
            }


            17 -> {
                p1 as DescriptorBuilder
                Unit
            }


            18 -> {
                p1 as Pair<*, *>
                // Returns the pair's first element and throws unless it is a String.
                p1.component1() as String

            }
            19 -> {
                p1 as CreationExtras
                LoaderRegistry.RegistryViewModel()
            }


            20 -> {
                p1 as CreationExtras
                HandleViewModel(p1.createSavedStateHandle())
            }


            21 -> {
                p1 as Destination
                p1.details.id

            }


            22 -> {
                p1 as OptionsBuilder
                p1.singleTop = true
                Unit
            }


            23 -> {
                // Parent graph, only when this destination is its start destination
                p1 as Destination
                val graph = p1.parent
                if (graph == null || graph.graphDetails.startDestinationId != p1.details.id) null else graph
            }


            24 -> {
                p1 as Destination
                val graph = p1.parent
                // Same rule as case 23: the parent graph only when this destination is its start
                // destination.
                if (graph == null || graph.graphDetails.startDestinationId != p1.details.id) null else graph

            }


            25 -> {
                p1 as DescriptorBuilder

                // Each element's descriptor comes from SwitchSupplier cases 14 to 18, wrapped in
                // DeferredDescriptor instead of being read here.
                DescriptorBuilder.element(p1, "JsonPrimitive", DeferredDescriptor(SwitchSupplier(14)))

                DescriptorBuilder.element(p1, "JsonNull", DeferredDescriptor(SwitchSupplier(15)))

                DescriptorBuilder.element(p1, "JsonLiteral", DeferredDescriptor(SwitchSupplier(16)))

                DescriptorBuilder.element(p1, "JsonObject", DeferredDescriptor(SwitchSupplier(17)))

                DescriptorBuilder.element(p1, "JsonArray", DeferredDescriptor(SwitchSupplier(18)))
                Unit
            }


            26 -> {
                p1 as Map.Entry<*, *>
                // Key must be a String and value a JsonValue. For key id and an element printing
                // 5, the result is id as written by appendQuoted, then a colon, then 5.
                val key = p1.key as String
                val element = p1.value as JsonValue
                val builder = StringBuilder()
                JsonStrings.appendQuoted(builder, key)
                builder.append(':').append(element).toString()

            }


            27 -> {
                p1 as AdView
                Unit
            }


            28 -> {
                p1 as Statement
                // Returns the result of a single step() call.
                p1.step()

            }


            else -> {
                // Collects the first column of every row as a set
                p1 as Statement
                // Reads rows until step() returns false; equal values collapse into one entry.
                buildSet {
                    while (p1.step()) {
                        // toInt keeps the low 32 bits, so 4294967297 becomes 1 and can merge with
                        // a real 1.
                        add(p1.getLong(0).toInt())
                    }
                }

            }
        }
    }
}
