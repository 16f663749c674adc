/*
 * An AppCompatActivity base that exposes context-available listeners. It routes
 * defaultViewModelProviderFactory through an overridable viewModelFactory(), and falls back to
 * AppCompatActivity's factory when that returns null.
 */
package base

import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Stands for androidx.appcompat.app.AppCompatActivity, with the two hooks its Hilt subclasses use:
 * addContextListener (addOnContextAvailableListener) and viewModelFactory(), the default view-model
 * factory, which a subclass may wrap.
 */
abstract class BaseActivity : AppCompatActivity() {

    fun addContextListener(listener: OnContextAvailableListener) {
        addOnContextAvailableListener(listener)
    }

    /** The activity's default view-model factory; overriding it changes defaultViewModelProviderFactory. */
    open fun viewModelFactory(): ViewModelProvider.Factory? = super.defaultViewModelProviderFactory

    /**
     * Without an override, viewModelFactory() reads super's factory, so this getter returns the
     * same factory AppCompatActivity would.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory() ?: super.defaultViewModelProviderFactory
}
