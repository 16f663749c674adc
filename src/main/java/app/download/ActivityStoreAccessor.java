/*
 * Returns one of three objects from MainActivity on each call, picked by the index fixed at
 * construction: 0 the view model factory, 1 the view model store, any other value the default
 * creation extras.
 */
package app.download;

import com.solrinia.instagramdownloader.ui.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityStoreAccessor extends kotlin.jvm.internal.Lambda<Object> implements Function0<Object> {
    public final int index;
    public final MainActivity activity;

    public ActivityStoreAccessor(MainActivity activity, int index) {
        // Arity 0: the lambda takes no arguments.
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.activity.getViewModelFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
