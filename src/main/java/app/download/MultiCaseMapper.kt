/*
 * Dispatches one Function1 over many unrelated one-argument conversions, chosen by the
 * constructor's case number. The conversions are: a serializer lookup for a class, unwrapping a
 * Context, walking navigation destinations and views, setting navigation option flags, building
 * view models from CreationExtras, describing JSON element kinds, formatting a JSON object entry
 * and reading database statements. Cases that only configure their argument return Unit, and the
 * others return a derived value or null. Case 25 gets its descriptors from SwitchSupplier cases 14
 * to 18, and SwitchSupplier case 13 registers case 20 as an initializer.
 */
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
 * One-argument mapper chosen by caseNo; each case casts arg to the type it expects, so a wrong
 * argument type throws ClassCastException.
 */
class MultiCaseMapper(
    val caseNo: Int
) : Function1<Any?, Any?> {
    /**
     * The result type depends on caseNo, so callers must cast it to what their case produces; any
     * caseNo outside 0 to 28, negatives included, runs the else branch.
     */
    override fun invoke(arg: Any?): Any? {
        return when (caseNo) {
            // Cases 0, 1 and 2 only check that arg is a String and return Unit.
            0 -> {
                (arg as String)
                Unit
            }


            1 -> {
                (arg as String)
                Unit
            }


            2 -> {
                (arg as String)
                Unit
            }


            // A registered serializer wins; an InterfaceSerializer is created only when none is
            // found and the class is an interface, and any other class gives null.
            3 -> {
                arg as KClass<*>
                val elements = SerializerLookup.findSerializer(arg) ?: (
                        if (PlatformChecks.isInterface(arg))
                            InterfaceSerializer(arg)
                        else
                            null
                        )
                elements

            }
            4 -> {
                arg as KClass<*>
                val elements = SerializerLookup.findSerializer(arg) ?: (
                        if (PlatformChecks.isInterface(arg))
                            InterfaceSerializer(arg)
                        else
                            null
                        )
                // Same lookup as case 3, but a found result is passed through StatementUtil.nullable; null stays
                // null.
                if (elements != null) StatementUtil.nullable(elements) else null

            }


            // Cases 5, 6 and 10 unwrap exactly one level: a ContextWrapper gives its base context,
            // which may itself be a wrapper, and any other Context gives null.
            5 -> {
                arg as Context
                (arg as? ContextWrapper)?.baseContext

            }


            6 -> {
                arg as Context
                (arg as? ContextWrapper)?.baseContext

            }


            // Sets both fields to 0 and returns Unit.
            7 -> {
                arg as AnimOptions
                arg.launchSingleTop = 0
                arg.exitAnim = 0
                Unit
            }


            8 -> {
                arg as PopUpToOptions
                arg.restoreState = true
                Unit
            }


            // Ignores the extras and returns a fresh view model on every call, as case 19 does.
            9 -> {
                arg as CreationExtras
                BackStackViewModel()
            }


            10 -> {
                arg as Context
                (arg as? ContextWrapper)?.baseContext

            }


            // Returns the Context itself when it is an Activity, otherwise null; unlike case 5,
            // wrappers are not unwrapped first.
            11 -> {
                arg as Context
                arg as? Activity

            }


            // Null when the destination is not inside a graph.
            12 -> {
                arg as Destination
                arg.parent

            }


            13 -> {
                // Start destination of a graph, null for plain destinations
                arg as Destination
                if (arg is DestinationGraph) arg.findNode(arg.graphDetails.startDestinationId) else null

            }


            // Null when the parent is missing or is a ViewParent that is not a View, as at the
            // root of a hierarchy.
            14 -> {
                arg as View
                arg.parent as? View

            }


            // The tag may hold the controller directly or through a WeakReference; a cleared
            // reference or any other tag value yields null.
            15 -> {
                arg as View
                val tag = arg.getTag(R.id.nav_controller_view_tag)
                when (tag) {
                    is WeakReference<*> -> tag.get() as NavController?
                    is NavController    -> tag
                    else                -> null
                }

            }


            16 -> {
                arg as OptionsBuilder
                arg.launchDocumentMode = true
                Unit
            }


            17 -> {
                arg as DescriptorBuilder
                Unit
            }


            // Only the first component is used, and it must be a String.
            18 -> {
                arg as Pair<*, *>
                arg.component1() as String

            }
            19 -> {
                arg as CreationExtras
                LoaderRegistry.RegistryViewModel()
            }


            // Each call creates a SavedStateHandle from the extras and wraps it in a new
            // HandleViewModel.
            20 -> {
                arg as CreationExtras
                HandleViewModel(arg.createSavedStateHandle())
            }


            21 -> {
                arg as Destination
                arg.details.id

            }


            22 -> {
                arg as OptionsBuilder
                arg.singleTop = true
                Unit
            }


            23 -> {
                // Parent graph, only when this destination is its start destination
                arg as Destination
                val graph = arg.parent
                if (graph == null || graph.graphDetails.startDestinationId != arg.details.id) null else graph
            }


            // Same check as case 23: a destination with id 5 returns its parent when the parent's
            // start id is 5, and null when that id is 7.
            24 -> {
                arg as Destination
                val graph = arg.parent
                if (graph == null || graph.graphDetails.startDestinationId != arg.details.id) null else graph

            }


            // Each element gets a SwitchSupplier instead of the descriptor itself, so the
            // serializer descriptor is only obtained when the supplier is called.
            25 -> {
                arg as DescriptorBuilder

                DescriptorBuilder.element(arg, "JsonPrimitive", DeferredDescriptor(SwitchSupplier(14)))

                DescriptorBuilder.element(arg, "JsonNull", DeferredDescriptor(SwitchSupplier(15)))

                DescriptorBuilder.element(arg, "JsonLiteral", DeferredDescriptor(SwitchSupplier(16)))

                DescriptorBuilder.element(arg, "JsonObject", DeferredDescriptor(SwitchSupplier(17)))

                DescriptorBuilder.element(arg, "JsonArray", DeferredDescriptor(SwitchSupplier(18)))
                Unit
            }


            // Builds one object entry as the key written by JsonStrings.appendQuoted, then a
            // colon, then the element's toString().
            26 -> {
                arg as Map.Entry<*, *>
                val key = arg.key as String
                val element = arg.value as JsonValue
                val builder = StringBuilder()
                JsonStrings.appendQuoted(builder, key)
                builder.append(':').append(element).toString()

            }


            27 -> {
                arg as AdView
                Unit
            }


            // Advances the statement by one row and returns step()'s result.
            28 -> {
                arg as Statement
                arg.step()

            }


            else -> {
                // Collects the first column of every row as a set
                arg as Statement
                buildSet {
                    // Steps until step() returns false, which uses up the statement; repeated
                    // values collapse to one entry, and toInt() keeps only the low 32 bits of each
                    // Long.
                    while (arg.step()) {
                        add(arg.getLong(0).toInt())
                    }
                }

            }
        }
    }
}
