/*
 * Runs a screen whose onCreate first sets up component and saved-state wiring, then launches
 * coroutines: a StatusObserver always runs, plus either a HistoryLoader or a
 * ClipboardDownloadProcessor, chosen by the "showHistoryDialog" extra. The InstagramViewModel
 * those helpers read comes from LazyValue, fed by the activity's store, a factory built from
 * entry-point dependencies and the default creation extras. initSavedStateHolder and
 * clearSavedState call super.onCreate and super.onDestroy themselves, so they must stay the first
 * step of onCreate and onDestroy. onDestroy then clears the shared flag and passes false to
 * OverlayService.secondCallback.
 */
package com.solrinia.instagramdownloader.ui

import deps.ActivityDependencies

import keys.ViewModelKeys

import providers.LazyValue

import managers.ActivityComponentManager
import managers.ActivityViewModel

import generated.GeneratedComponent

import com.solrinia.instagramdownloader.databinding.ActivityInvisibleBinding

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.services.OverlayService

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

import app.download.ClipboardDownloadProcessor
import overlay.ContextListener
import app.download.HistoryLoader
import app.download.InstagramViewModel
import app.download.StatusObserver

import base.BaseActivity

import holders.ViewHolder

import dagger.hilt.EntryPoints

import component.ActivityComponentImpl

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint
import viewmodel.ViewModelFactory


import app.analytics.AnalyticsLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InvisibleActivity : BaseActivity(), GeneratedComponent {
    init {
        addContextListener(ContextListener(this, 0))
    }

    /**
     * The lambdas hand LazyValue the store, the factory from viewModelFactory() and the creation
     * extras, so none of them is read until LazyValue calls them.
     */
    val viewModelLazy = LazyValue(InstagramViewModel::class, {
        viewModelStore
    }, {
        viewModelFactory()
    }) { defaultViewModelCreationExtras }

    /** The activity's InstagramViewModel (read by StatusObserver, HistoryLoader, StateCollector). */
    val viewModel: InstagramViewModel
        get() = viewModelLazy.value

    /**
     * Volatile lets a thread doing the unlocked first check see a manager that another thread
     * assigned inside the lock.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val lock = Any()
    private var injected = false

    /**
     * The first call here creates the component manager through getComponentManager.
     */
    override fun generatedComponent(): Any? {
        return getComponentManager().component()
    }

    companion object {
        val DEFAULT_VALUE = 0

        // Replaces the primary clip with an empty text clip.
        @JvmStatic
        fun setSampleClip(invisibleActivity: InvisibleActivity) {
            // A failing service lookup, a failing cast or a failing setPrimaryClip is printed and
            // swallowed, so callers never see the exception.
            try {
                val clipboard =
                    invisibleActivity.getSystemService("clipboard") as ClipboardManager
                val clip = ClipData.newPlainText("sample data", "")
                clipboard.setPrimaryClip(clip)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the same LazyValue as the viewModel property, so static callers and the property
         * share one instance.
         */
        @JvmStatic
        fun getViewModel(invisibleActivity: InvisibleActivity): InstagramViewModel {
            return invisibleActivity.viewModelLazy.value
        }
    }

    private val binding: ActivityInvisibleBinding by lazy {
        ActivityInvisibleBinding.inflate(layoutInflater)
    }

    /**
     * Because this runs super.onDestroy, it must only be called from onDestroy; calling it
     * anywhere else would run the base teardown early and then again.
     */
    fun clearSavedState() {
        super.onDestroy()
        extrasHolder?.extras = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first: it calls super.onCreate, and setContentView and the helpers below rely
        // on it having run.
        initSavedStateHolder(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()
        AnalyticsLogger.logEvent("floating_icon_click_inside_our_app")
        e_2.isOwnScreenShowing = true
        val extras = intent.extras
        // StatusObserver collects on a background dispatcher, while the history and clipboard
        // helpers run on the main dispatcher.
        CoroutineScope(Dispatchers.Default).launch{
            StatusObserver(this@InvisibleActivity).observe()
        }
        // A missing bundle, a missing key or false all lead to ClipboardDownloadProcessor; only an
        // explicit true leads to HistoryLoader.
        if (extras != null && extras.getBoolean("showHistoryDialog", false)) {
            CoroutineScope(Dispatchers.Main).launch{
                HistoryLoader(this@InvisibleActivity).load()
            }
        }
        else{
            CoroutineScope(Dispatchers.Main).launch{
                ClipboardDownloadProcessor(this@InvisibleActivity).process()
            }
        }

    }

    override fun onDestroy() {
        clearSavedState()
        e_2.isOwnScreenShowing = false

        // The safe call skips the notification when no callback is set.
        OverlayService.secondCallback?.invoke(false)

    }

    /**
     * The non-null assertion throws if the base factory is null, and the two casts throw
     * ClassCastException if the entry point or its keys have another type.
     */
    override fun viewModelFactory(): ViewModelProvider.Factory {
        val factory = super.viewModelFactory()!!
        val dependencies =
            (EntryPoints.get(this, ActivityEntryPoint::class.java) as ActivityComponentImpl).dependencies()
        val componentBuilder = dependencies.componentBuilder
        val keys = dependencies.keys as ViewModelKeys
        return ViewModelFactory(keys, factory, componentBuilder)
    }

    // Double-checked locking so the component manager is created only once.
    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        // This cannot fail here, because this method is the only place that assigns the field and
        // it never assigns null.
        return componentManager!!
    }

    fun initSavedStateHolder(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the application is not a GeneratedComponent, extrasHolder stays null, and the safe
        // call in clearSavedState then does nothing.
        if (application is GeneratedComponent) {
            // The manager's owner is cast back to ActivityComponentManager, and its own owner to
            // ComponentActivity, so the factory is built from that manager's store.
            val manager = getComponentManager().owner as ActivityComponentManager
            val factory = ActivityComponentManager.createFactory(
                manager.store,
                manager.owner as ComponentActivity
            )
            val activityViewModel = factory.a(ActivityViewModel::class)
            extrasHolder = activityViewModel.holder
            // Extras are written only when the holder has none, so extras already set by an
            // earlier call are kept.
            if (extrasHolder!!.extras == null) {
                extrasHolder!!.extras = defaultViewModelCreationExtras
            }
        }
    }

    private var extrasHolder: ViewHolder? = null
}
