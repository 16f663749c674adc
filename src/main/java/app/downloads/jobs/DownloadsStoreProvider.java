package app.downloads.jobs;

import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment;

import functions.FunctionWithArity;

import kotlin.jvm.functions.Function0;

/**
 * kind picks what the activity supplies: 0 its view-model store, 1 its default creation extras,
 * any other value its default view-model factory.
 */
public final class DownloadsStoreProvider extends FunctionWithArity implements Function0
{
    public final int kind;
    public final DownloadsFragment fragment;

    public DownloadsStoreProvider(DownloadsFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // requireActivity throws if the fragment is not attached to an activity.
                return this.fragment.requireActivity().getViewModelStore();
            case 1:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
