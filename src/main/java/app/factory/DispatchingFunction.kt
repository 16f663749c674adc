/*
 * Bundles many unrelated deferred jobs into one Function0 whose invoke switches on the integer
 * kind, casts the stored argument to the type that branch expects, and returns the branch's
 * result. Branches build serialization descriptors, wire a NavController to a NavHostFragment and
 * restore its saved state, create SQLite helpers and databases, inflate view bindings while
 * checking for required children, enqueue a WorkManager continuation inside a database
 * transaction, and clear and reschedule jobs. Any kind outside 0 through 28 reaches the final
 * WorkManager branch. The instance holds only its two constructor values, so invoking it again
 * repeats the same work; for kind 4, for example, a second call builds a second controller.
 */
package app.factory

import androidx.viewbinding.ViewBindings
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.i_2
import androidx.lifecycle.SavedStateHandles
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.solrinia.instagramdownloader.ui.CrashActivity
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.ui.TemperedActivity
import com.solrinia.instagramdownloader.ui.bottom_sheets.BatchDownloadUpgradeBottomSheetFragment
import com.solrinia.instagramdownloader.ui.bottom_sheets.CongratulationsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.bottom_sheets.ExitBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.how_to_download.TalvaTroFragment
import com.solrinia.instagramdownloader.ui.fragments.how_to_download.TalvaTroPage
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable


import app.actions.BackStackActionLambda
import app.actions.BackStackEntry
import app.actions.DeepLinkPattern
import app.actions.NavController
import app.actions.SavedBackStackEntry
import app.builders.DescriptorBuilders
import app.bundles.BundleReader
import app.closer.Closer
import com.solrinia.instagramdownloader.databinding.FragmentBatchDownloadUpgradeBinding
import com.solrinia.instagramdownloader.databinding.BatchDownloadsBinding
import com.solrinia.instagramdownloader.databinding.FragmentCongratulationsBinding
import com.solrinia.instagramdownloader.databinding.ActivityCrashBinding
import com.solrinia.instagramdownloader.databinding.FragmentExitBinding
import com.solrinia.instagramdownloader.databinding.HowToDownloadBinding
import com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding
import com.solrinia.instagramdownloader.databinding.ActivityInvisibleBinding
import com.solrinia.instagramdownloader.databinding.ActivityTemperedBinding
import app.descriptors.ContextualDescriptor
import app.descriptors.PolymorphicKinds
import app.descriptors.SerialDescriptorImpl
import app.descriptors.StructureKinds
import app.download.InstagramViewModel
import app.events.ErrorEvent
import app.libversion.ObjectWrapper
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.navhost.StateSaver
import app.navigation.HandleViewModel
import app.reflect.TypeEntry
import app.registry.RecreatorObserver
import app.registry.StateRegistryOwner
import app.room.SharedStatement
import app.savedstate.SavedStateErrors
import app.serialutil.DescriptorHashing
import app.sqlite.FrameworkOpenHelper
import app.sqlite.OpenHelper
import app.util3.AppUtils
import app.viewmodel.KClassViewModelProvider
import app.work.EnqueueHelper
import app.work.JobSchedulerCompat
import app.work.JobSchedulerHelper
import androidx.work.impl.Schedulers
import app.workmanager.WorkChain
import app.workmanager.WorkManagerImpl

/**
 * Shared deferred action: [kind] selects which piece of work runs against [arg].
 */
class DispatchingFunction(val arg:Any?, val kind:Int) : Function0<Any?>{
    /**
     * Each branch casts arg with a plain as, so pairing a kind with an argument of the wrong type
     * fails with ClassCastException before any work starts. Branches that only have side effects
     * return Unit, so every call yields a value. Exceptions thrown inside a branch are not caught
     * here and reach the caller.
     */
    override fun invoke(): Any? {
        // The else arm means no kind is rejected: negative values and values above 28 both run the
        // WorkManager reset branch at the end.
        when(kind){
            0->{
                val serializer = arg as PolymorphicTypeSerializer
                // The descriptor is OPEN polymorphic with an empty type-parameter array, and its
                // elements come from SerializerDescriptorLambda with selector 1 over the same
                // serializer. Wrapping it in ContextualDescriptor attaches serializer.baseClass to
                // the returned descriptor.
                val descriptor = DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, arrayOf(), SerializerDescriptorLambda(serializer,1))

                return ContextualDescriptor(descriptor, serializer.baseClass)
            }
            1->{
                // Only the first list element is resolved. An empty list throws
                // IndexOutOfBoundsException, and any later elements are ignored.
                return ((arg as java.util.ArrayList<*>)[0] as TypeEntry).resolve()
            }
            2->{
                val backStackEntry = (arg as BackStackEntry)
                val entryImpl= backStackEntry.entryImpl
                // Both checks run before any provider is built. An entry that is not yet attached,
                // or whose lifecycle is DESTROYED, throws IllegalStateException with the message
                // shown, and no view model is touched.
                check(entryImpl.isAttached) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the " +
                            "NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry " +
                            "reaches the CREATED state)."
                }

                check(entryImpl.lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
                    "You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed."
                }

                val factory = entryImpl.defaultFactory.value
                // The provider is built from the entry itself plus its default factory, and the
                // HandleViewModel it returns supplies the handle handed back to the caller.
                val provider = KClassViewModelProvider.createProvider(entryImpl.entry, factory)

                val viewModel = provider.get(HandleViewModel::class)
                return viewModel.handle
            }
            3->{
                val descriptor = (arg as SerialDescriptorImpl)

                // The hash is computed from the descriptor together with its typeParameters, so
                // two descriptors that differ only in type parameters feed different inputs to
                // hashCodeOf.
                return DescriptorHashing.hashCodeOf(descriptor,(descriptor.typeParameters))
            }
            4->{
                val navHostFragment = this.arg as NavHostFragment

                // A fragment that is not attached has no context, and checkNotNull then throws
                // IllegalStateException. This branch must therefore run after attachment.
                val context = navHostFragment.context
                checkNotNull(context) {
                    "NavController cannot be created before the fragment is " +
                            "attached"
                }

                val navController = NavController(context)

                // controllerImpl holds every piece of state the rest of this branch changes: the
                // lifecycle owner and observer, the view model, the navigators, the restored back
                // stacks and the graph.
                val controllerState = navController.controllerImpl

                // When the owner changes, the same listener is removed from the old owner's
                // lifecycle before it is added to the fragment's lifecycle. This way it never
                // observes two lifecycles at once. If the fragment is already the owner, nothing
                // is moved.
                if (navHostFragment != controllerState.lifecycleOwner) {
                    val oldOwner = controllerState.lifecycleOwner
                    val listener = controllerState.lifecycleObserver
                    if (oldOwner != null) {
                        val lifecycle = oldOwner.lifecycle
                        lifecycle?.removeObserver(listener)
                    }

                    controllerState.lifecycleOwner = navHostFragment

                    navHostFragment.lifecycle.addObserver(listener)
                }


                val store = navHostFragment.viewModelStore

                // The view model may only be replaced while backQueue is empty. Once a graph has
                // pushed entries, a store yielding a different view model makes check throw.
                // obtainViewModel(store) is called once for the comparison and again for the
                // assignment.
                if (controllerState.viewModel != AppUtils.obtainViewModel(store)) {
                    check(controllerState.backQueue.isEmpty()) { "ViewModelStore should be set before setGraph call" }

                    controllerState.viewModel =AppUtils.obtainViewModel(store)
                }


                // Add destination-specific navigators supported by a NavHostFragment
                controllerState.navigatorProvider.addNavigator(
                    DialogFragmentNavigator(navHostFragment.requireContext(), navHostFragment.childFragmentManager)
                )

                // A fragment id of 0 or -1 is replaced by a fixed id, so FragmentNavigator always
                // gets a real container id. A NavHostFragment created in code with id 0, for
                // example, gets the fixed id.
                var id = navHostFragment.id
                if (id == 0 || id == -1) {
                    id = 2131362599
                }

                controllerState.navigatorProvider.addNavigator(
                    FragmentNavigator(
                        navHostFragment.requireContext(),
                        navHostFragment.childFragmentManager,
                        id
                    )
                )

                // This returns a bundle only when state was saved for this key on a previous
                // instance. Otherwise it is null and the whole restore block is skipped. The same
                // key is registered as a provider below, which pairs this read with the next save.
                val savedInstanceState =
                    navHostFragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")

                if (savedInstanceState != null) {
                    // The class loader is set before any value is read, so Parcelable contents of
                    // the bundle unmarshal with the app's classes.
                    savedInstanceState.classLoader = context.classLoader

                    // Each restored field is left null when its key is absent. A bundle that holds
                    // only some keys therefore restores only those parts instead of failing.
                    controllerState.navigatorStateToRestore =

                        if(savedInstanceState.containsKey("android-support-nav:controller:navigatorState"))
                            BundleReader.readBundle(savedInstanceState, "android-support-nav:controller:navigatorState")
                        else null

                    controllerState.backStackToRestore = if(savedInstanceState.containsKey( "android-support-nav:controller:backStack"))
                        BundleReader.readBundleList(savedInstanceState, "android-support-nav:controller:backStack").toTypedArray()
                    else null

                    // The map is emptied before it is refilled, so afterwards it holds only the
                    // saved states restored below.
                    controllerState.backStackStates.clear()

                    // Both keys must be present for this step. Entries are paired by index:
                    // backStackDestIds[i] maps to backStackIds[i], and an empty string is stored
                    // as null. Dest ids [5, 7] with ids ["a", ""], for example, put 5→"a" and
                    // 7→null. The string list must be at least as long as the int array. A key
                    // whose value reads null throws through keyNotFound.
                    if (savedInstanceState.containsKey( "android-support-nav:controller:backStackDestIds")
                        && savedInstanceState.containsKey("android-support-nav:controller:backStackIds")) {
                        val backStackDestIds = savedInstanceState.getIntArray("android-support-nav:controller:backStackDestIds") ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackDestIds")
                        val backStackIds = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackIds")

                        for (index in backStackDestIds.indices) {
                            controllerState.backStackMap.put(
                                backStackDestIds[index],
                                if (backStackIds[index] != "") backStackIds[index] else null
                            )
                        }
                    }

                    // Each listed id names its own bundle-list key, formed by appending ":" and
                    // the id to the prefix. Ids whose key is missing are skipped. The rest become
                    // an ArrayDeque of SavedBackStackEntry in saved order, stored under that id.
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates")) {
                        val backStackStates = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackStates")

                        for (id in backStackStates) {
                            val buildingStates = "android-support-nav:controller:backStackStates:$id"

                            if (BundleReader.hasKey(savedInstanceState, buildingStates)) {
                                val state = BundleReader.readBundleList(savedInstanceState, buildingStates)
                                val states = state.map { savedState -> SavedBackStackEntry(savedState) }

                                val deque = ArrayDeque<SavedBackStackEntry>(states.size)

                                deque.addAll(states)
                                controllerState.backStackStates.put(id, deque)

                            }

                        }
                    }

                    // Restore the deep-link-handled flag; a missing key counts as not handled
                    val deepLinkHandled = savedInstanceState.getBoolean(
                        "android-support-nav:controller:deepLinkHandled", false
                    )
                    // A false read with default false, followed by a true read with default true,
                    // can only mean the key is absent, which gives null. Null falls back to false,
                    // a stored false stays false, and a stored true stays true.
                    val restoredFlag: Boolean? =
                        if (!deepLinkHandled && savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) null
                        else deepLinkHandled
                    navController.deepLinkHandled = restoredFlag ?: false
                }


                // The provider is registered under the same key that was consumed above, so the
                // controller's state is written back on every later state save.
                navHostFragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:navControllerState", StateSaver(navController,0))


                // A graph id saved by a previous instance is reapplied to the fragment before the
                // graph is chosen. The provider registered next saves it again on the next save.
                val graphBundle =
                    navHostFragment.savedStateRegistry
                        .consumeRestoredStateForKey("android-support-nav:fragment:graphId")

                if (graphBundle != null) {
                    StateSaver.setGraphId(navHostFragment, graphBundle.getInt("android-support-nav:fragment:graphId"))
                }


                navHostFragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:graphId", StateSaver(navHostFragment,1))

                // Set the graph if it has been set
                val graphId = StateSaver.getGraphId(navHostFragment)

                val graphInflater = navController.graphInflater


                // Graph source order: a non-zero saved or already set graph id wins and is
                // inflated with null arguments. Otherwise the fragment arguments supply both the
                // graph id and the start destination arguments. If both sources give 0, no graph
                // is set and the controller is returned empty.
                if (graphId != 0) {
                    controllerState.setGraph(graphInflater.value.inflate(graphId), null)
                } else {
                    val startId: Int
                    val startArgs: Bundle?
                    val bundle = navHostFragment.arguments
                    if (bundle != null) {
                        startId = bundle.getInt("android-support-nav:fragment:graphId")
                        startArgs = bundle.getBundle("android-support-nav:fragment:startDestinationArgs")
                    } else {
                        startId = 0
                        startArgs = null
                    }

                    if (startId != 0) {
                        controllerState.setGraph(graphInflater.value.inflate(startId), startArgs)
                    }
                }
                // By this point the controller's navigators and both saved-state providers are
                // registered on the fragment, so the caller receives a fully wired controller.
                return navController
            }
            5->{
                val ll= arg as SingletonSerializer
                // Builds an OBJECT-kind descriptor named kotlin.Unit with no type parameters,
                // filled by SerializerDescriptorLambda with selector 4 over the singleton
                // serializer.
                return DescriptorBuilders.buildSerialDescriptor("kotlin.Unit", StructureKinds.OBJECT, arrayOf(), SerializerDescriptorLambda(ll,4))
            }
            // Runs the action only for its side effect. Whatever it returns is discarded, and Unit
            // is returned.
            6->{
                (arg as BackStackActionLambda).invoke()
                return Unit
            }
            7->{
                // The pattern is built from the string alone, and both remaining constructor
                // arguments are passed as null.
                return DeepLinkPattern(arg as String,null,null)
            }
            // Works like kind 6 but for any Function0: the result is dropped and Unit is returned.
            8->{
                (arg as kotlin.jvm.functions.Function0<*>).invoke()
                return Unit
            }
            9->{
                // Runnable.run returns nothing, so this returns Unit. Any runtime exception from
                // run propagates.
                return (arg as Runnable).run()
            }
            10->{
                // Unlike kind 9, the callable's result is returned as is, and any exception thrown
                // by call, checked or not, propagates unchanged.
                return (arg as Callable<*>).call()
            }
            11->{
                return (arg as SharedStatement).createStatement()
            }
            12->{
                // Creates a new in-memory SQLite database on every call, using the default cursor
                // factory because null is passed. Its contents exist only while it stays open.
                return android.database.sqlite.SQLiteDatabase.create(null)
            }
            13->{
                val owner=arg as StateRegistryOwner
                // The observer is attached to the owner's own lifecycle, so it receives that
                // lifecycle's events from now on. Calling this twice adds two separate observers.
                owner.lifecycle.addObserver(RecreatorObserver(owner))
                return Unit

            }
            14->{
                val holder=(arg as i_2)
                holder.m = null
                return Unit
            }
            15->{
                return SavedStateHandles.viewModelOf(arg as ViewModelStoreOwner)
            }
            16->{
                val config = arg as FrameworkOpenHelper

                // When a name is given and useNoBackup is set, the database file is placed under
                // noBackupFilesDir and passed as an absolute path. A name like app.db, for
                // example, becomes that directory plus /app.db. Otherwise the name, including
                // null, is passed through unchanged. Both paths use the same callback and readOnly
                // flag.
                val helper: SQLiteOpenHelper =
                    if (config.databaseName != null && config.useNoBackup)
                        OpenHelper(config.context, File(config.context.noBackupFilesDir,config.databaseName).absolutePath,
                            ObjectWrapper(27), config.callback,config.readOnly)
                    else OpenHelper(config.context,config.databaseName,ObjectWrapper(27),config.callback,config.readOnly)

                // Write-ahead logging is configured before the helper is returned, so it is
                // already set by the time a caller first opens the database.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }
            // The binding cases inflate a layout and look up each required child view,
            // reporting the first one that is missing.
            17->{
                // missingId is advanced before each lookup, so a null lookup makes the exception
                // name that view. Only the button and the root ConstraintLayout go into the
                // binding. The image and three text views are checked for presence only. A root
                // that is not a ConstraintLayout throws ClassCastException instead.
                val view = (arg as CrashActivity).layoutInflater.inflate(2131558428, null, false)
                var missingId = 2131362003
                val button = ViewBindings.findChildViewById<View>(view, 2131362003) as Button?
                if (button != null) {
                    missingId = 2131362295
                    if ((ViewBindings.findChildViewById<View>(view, 2131362295) as ImageView?) != null) {
                        val layout = view as ConstraintLayout
                        missingId = 2131362905
                        if ((ViewBindings.findChildViewById<View>(view, 2131362905) as TextView?) != null) {
                            missingId = 2131362926
                            if ((ViewBindings.findChildViewById<View>(view, 2131362926) as TextView?) != null) {
                                missingId = 2131362930
                                if ((ViewBindings.findChildViewById<View>(view, 2131362930) as TextView?) != null) {
                                    return ActivityCrashBinding(layout, button)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            18->{
                Log.e("InstaDownload", "Error fetching story — likely private")
                val resultState = (arg as InstagramViewModel).resultState
                // Setting resultState's value publishes the ErrorEvent to whoever reads or
                // observes that state. The log line is written before the event is set.
                resultState.value = ErrorEvent("private reel")
                return Unit
            }
            19->{
                val view = (arg as InvisibleActivity).layoutInflater.inflate(2131558429, null, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The inflated root is the only view this binding needs. It is cast to FrameLayout
                // and passed twice: once as the root and once as the binding's single view field.
                val layout = view as FrameLayout
                return ActivityInvisibleBinding(layout, layout)
            }
            20->{
                val view = (arg as TemperedActivity).layoutInflater.inflate(2131558431, null, false)
                var missingId = 2131361983
                // Only the MaterialButton and the root are kept. The LinearLayout, ImageView and
                // TextView must also be present, but they are checked and not stored.
                val button = ViewBindings.findChildViewById<View>(view, 2131361983) as MaterialButton?
                if (button != null) {
                    missingId = 2131362067
                    if ((ViewBindings.findChildViewById<View>(view, 2131362067) as LinearLayout?) != null) {
                        missingId = 2131362263
                        if ((ViewBindings.findChildViewById<View>(view, 2131362263) as ImageView?) != null) {
                            val layout = view as ConstraintLayout
                            if ((ViewBindings.findChildViewById<View>(view, 2131362829) as TextView?) != null) {
                                return ActivityTemperedBinding(layout, button)
                            }
                            missingId = 2131362829
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            21->{
                val view = (arg as BatchDownloadUpgradeBottomSheetFragment).layoutInflater.inflate(2131558488, null, false)
                var missingId = 2131361990
                // Eight lookups in fixed order gate this binding. The two buttons, the second
                // image, the third text view and the divider are stored, while the first image and
                // the two text views in between are only checked. The divider is read as a plain
                // View, so a child of any type with that id satisfies it.
                val button = ViewBindings.findChildViewById<View>(view, 2131361990) as MaterialButton?
                if (button != null) {
                    missingId = 2131362016
                    val secondButton = ViewBindings.findChildViewById<View>(view, 2131362016) as MaterialButton?
                    if (secondButton != null) {
                        missingId = 2131362265
                        if ((ViewBindings.findChildViewById<View>(view, 2131362265) as ImageView?) != null) {
                            missingId = 2131362286
                            val image = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
                            if (image != null) {
                                missingId = 2131362841
                                if ((ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?) != null) {
                                    missingId = 2131362842
                                    if ((ViewBindings.findChildViewById<View>(view, 2131362842) as TextView?) != null) {
                                        missingId = 2131362885
                                        val text = ViewBindings.findChildViewById<View>(view, 2131362885) as TextView?
                                        if (text != null) {
                                            missingId = 2131362950
                                            val divider: View? = ViewBindings.findChildViewById<View>(view, 2131362950)
                                            if (divider != null) {
                                                val layout = view as ConstraintLayout
                                                return FragmentBatchDownloadUpgradeBinding(layout, button, secondButton, image, text, divider)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            22->{
                val view = (arg as CongratulationsBottomSheetFragment).layoutInflater.inflate(2131558494, null, false)
                var missingId = 2131361996
                // Several ids here are the same numbers as in kind 21 because both inflated
                // layouts contain them. Only the button, the second image and the divider are
                // stored, along with the root.
                val button = ViewBindings.findChildViewById<View>(view, 2131361996) as MaterialButton?
                if (button != null) {
                    missingId = 2131362265
                    if ((ViewBindings.findChildViewById<View>(view, 2131362265) as ImageView?) != null) {
                        missingId = 2131362286
                        val image = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
                        if (image != null) {
                            missingId = 2131362841
                            if ((ViewBindings.findChildViewById<View>(view, 2131362841) as TextView?) != null) {
                                missingId = 2131362842
                                if ((ViewBindings.findChildViewById<View>(view, 2131362842) as TextView?) != null) {
                                    missingId = 2131362950
                                    val divider: View? = ViewBindings.findChildViewById<View>(view, 2131362950)
                                    if (divider != null) {
                                        val layout = view as ConstraintLayout
                                        return FragmentCongratulationsBinding(layout, button, image, divider)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            23->{
                val view = (arg as ExitBottomSheetFragment).layoutInflater.inflate(2131558497, null, false)
                var missingId = 2131361908
                // Every child found here is stored in the binding. Checks run in this order: ad
                // container, shimmer, content layout, divider, text. The first null is named in
                // the exception.
                val adContainer = ViewBindings.findChildViewById<View>(view, 2131361908) as FrameLayout?
                if (adContainer != null) {
                    missingId = 2131362325
                    val shimmer = ViewBindings.findChildViewById<View>(view, 2131362325) as ShimmerFrameLayout?
                    if (shimmer != null) {
                        missingId = 2131362653
                        val content = ViewBindings.findChildViewById<View>(view, 2131362653) as ConstraintLayout?
                        if (content != null) {
                            missingId = 2131362950
                            val divider: View? = ViewBindings.findChildViewById<View>(view, 2131362950)
                            if (divider != null) {
                                missingId = 2131362989
                                val text = ViewBindings.findChildViewById<View>(view, 2131362989) as TextView?
                                if (text != null) {
                                    val layout = view as ConstraintLayout
                                    return FragmentExitBinding(layout, adContainer, shimmer, content, divider, text)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            24->{
                val view = (arg as BatchDownloadsFragment).layoutInflater.inflate(2131558489, null, false)
                var missingId = 2131361988
                // A child found with the wrong class, such as a non-RecyclerView under the
                // recycler id, fails in its cast with ClassCastException rather than the
                // missing-view exception. The TextView is checked but not stored.
                val firstImage = ViewBindings.findChildViewById<View>(view, 2131361988) as ImageView?
                if (firstImage != null) {
                    missingId = 2131362285
                    val secondImage = ViewBindings.findChildViewById<View>(view, 2131362285) as ImageView?
                    if (secondImage != null) {
                        missingId = 2131362707
                        val recycler = ViewBindings.findChildViewById<View>(view, 2131362707) as RecyclerView?
                        if (recycler != null) {
                            missingId = 2131362804
                            val tabs = ViewBindings.findChildViewById<View>(view, 2131362804) as TabLayout?
                            if (tabs != null) {
                                missingId = 2131362839
                                if ((ViewBindings.findChildViewById<View>(view, 2131362839) as TextView?) != null) {
                                    missingId = 2131362960
                                    val pager = ViewBindings.findChildViewById<View>(view, 2131362960) as ViewPager2?
                                    if (pager != null) {
                                        val layout = view as ConstraintLayout
                                        return BatchDownloadsBinding(layout, firstImage, secondImage, recycler, tabs, pager)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            25->{
                val view = (arg as TalvaTroFragment).layoutInflater.inflate(2131558501, null, false)
                var missingId = 2131361844
                // Nine lookups in fixed order. Each view found is stored, so the binding ends up
                // with ten views including the root.
                val group = ViewBindings.findChildViewById<View>(view, 2131361844) as Group?
                if (group != null) {
                    missingId = 2131361994
                    val button = ViewBindings.findChildViewById<View>(view, 2131361994) as MaterialButton?
                    if (button != null) {
                        missingId = 2131361997
                        val firstText = ViewBindings.findChildViewById<View>(view, 2131361997) as TextView?
                        if (firstText != null) {
                            missingId = 2131362001
                            val firstImage = ViewBindings.findChildViewById<View>(view, 2131362001) as ImageView?
                            if (firstImage != null) {
                                missingId = 2131362110
                                val indicator = ViewBindings.findChildViewById<View>(view, 2131362110) as DotsIndicator?
                                if (indicator != null) {
                                    missingId = 2131362285
                                    val secondImage = ViewBindings.findChildViewById<View>(view, 2131362285) as ImageView?
                                    if (secondImage != null) {
                                        missingId = 2131362839
                                        val secondText = ViewBindings.findChildViewById<View>(view, 2131362839) as TextView?
                                        if (secondText != null) {
                                            missingId = 2131362897
                                            val thirdText = ViewBindings.findChildViewById<View>(view, 2131362897) as TextView?
                                            if (thirdText != null) {
                                                missingId = 2131362959
                                                val pager = ViewBindings.findChildViewById<View>(view, 2131362959) as ViewPager2?
                                                if (pager != null) {
                                                    val layout = view as ConstraintLayout
                                                    return HowToDownloadBinding(layout, group, button, firstText, firstImage,
                                                        indicator, secondImage, secondText, thirdText, pager)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            26->{
                val view = (arg as TalvaTroPage).layoutInflater.inflate(2131558519, null, false)
                var missingId = 2131362261
                // Both images are stored. If the first image is missing, the exception names its
                // id, and the second is never looked up.
                val firstImage = ViewBindings.findChildViewById<View>(view, 2131362261) as ImageView?
                if (firstImage != null) {
                    missingId = 2131362262
                    val secondImage = ViewBindings.findChildViewById<View>(view, 2131362262) as ImageView?
                    if (secondImage != null) {
                        val layout = view as ConstraintLayout
                        return HowToDownloadPageBinding(layout, firstImage, secondImage)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            27->{
                // Returns the argument unchanged, so this kind works as a supplier of a fixed
                // value.
                return arg
            }
            28->{
                val this_ = arg as WorkChain
                val tag = EnqueueHelper.TAG
                // A continuation with cycles is rejected before the database is touched, so no
                // transaction is opened for it.
                if (WorkChain.hasCycles(this_, HashSet())) {
                    throw IllegalStateException("WorkContinuation has cycles ($this_)")
                }

                var enqueued = false

                val workManagerImpl = this_.workManager
                val workDatabase = workManagerImpl.workDatabase
                val configuration = workManagerImpl.configuration
                // The limit checks and the processing share one transaction. If either throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the transaction
                // back, so no partial changes remain.
                workDatabase.beginTransaction()

                try {
                    Closer.checkLimits(workDatabase, configuration, this_)
                    enqueued = EnqueueHelper.processContinuation(this_)
                    workDatabase.setTransactionSuccessful()
                } finally {
                    workDatabase.endTransaction()
                }
                // Scheduling runs only when processing reports that work was enqueued, and only
                // after the transaction has ended, so the schedulers see the committed rows.
                if (enqueued) {
                    Schedulers.schedule(
                        configuration, workManagerImpl.workDatabase.database, workManagerImpl.schedulers
                    )
                }
                return Unit
            }else->{
               // Reached by every kind outside 0 through 28. It cancels scheduled jobs, runs the
               // reset statement, and then hands everything back to the schedulers.
               fun invokeWorkManager() {
                    val manager = arg as WorkManagerImpl

                    val apiLevel = Build.VERSION.SDK_INT
                    val tag = JobSchedulerHelper.TAG

                    val context = manager.context
                    // On API 34 and above, the scheduler returned by JobSchedulerCompat is cleared
                    // with cancelAll first. On every API level, the pending jobs listed for this
                    // context are then cancelled one id at a time.
                    if (apiLevel >= 34) {
                        JobSchedulerCompat.getScheduler(context).cancelAll()
                    }
                    val jobScheduler =
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    val info = JobSchedulerHelper.getPendingJobs(context, jobScheduler)
                    // A null or empty list of pending jobs skips the per-job cancellation.
                    if (info != null && !info.isEmpty()) {
                        for (j in info) {
                            JobSchedulerHelper.cancelJob(jobScheduler, j.id)
                        }
                    }
                    val workDatabase = manager.workDatabase
                    val iWorkSpecDao = workDatabase.workSpecDao()
                    val workDatabase_Impl = iWorkSpecDao.database
                    // assertNotMainThread runs before the statement is acquired, so the check
                    // happens before any rows change.
                    workDatabase_Impl.assertNotMainThread()
                    val name = iWorkSpecDao.resetStatement
                    // The statement is acquired once and released in the outer finally, even when
                    // the transaction throws, so it is always returned. The update runs in its own
                    // transaction and is committed only if executeUpdateDelete completes.
                    val acquire = name.acquire()
                    try {
                        workDatabase_Impl.beginTransaction()
                        try {
                            acquire.executeUpdateDelete()
                            workDatabase_Impl.setTransactionSuccessful()
                        } finally {
                            workDatabase_Impl.endTransaction()
                        }
                    } finally {
                        name.release(acquire)
                    }
                    // Scheduling runs only after the reset transaction has ended, using the same
                    // configuration and scheduler list as kind 28.
                    Schedulers.schedule(manager.configuration, workDatabase.database, manager.schedulers)
                    return
                }

                invokeWorkManager()
                return Unit
            }
        }
    }
}
