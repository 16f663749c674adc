/*
 * Back-press callback whose behaviour is chosen by actionType. 0 launches a coroutine in the
 * premium fragment's lifecycle scope that runs NavigateAfterDelay, 1 reloads the batch preview
 * fragment's items, and any other value leaves a single preview. Each case casts fragment and
 * activity to the expected type, so the fragment passed must match actionType or a
 * ClassCastException follows.
 */
package app.premium;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.solrinia.instagramdownloader.ui.MainActivity;
import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment;
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragment;
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment;

import coroutines.CoroutineDelay;

public final class BackPressHandler extends OnBackPressedCallback {
    public final FragmentActivity activity;
    public final Fragment fragment;
    public final  int actionType;

    public BackPressHandler(Fragment fragment, FragmentActivity activity,int actionType) {
        // Passing true makes the callback enabled from the start, so it intercepts back presses as
        // soon as it is registered.
        super(true);
        this.actionType = actionType;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {

        switch (actionType){

            case 0: {
                PremiumFragment premiumFragment = (PremiumFragment) fragment;
                CoroutineDelay.launch(LifecycleOwnerKt.getLifecycleScope(premiumFragment), null, null, new NavigateAfterDelay(activity, premiumFragment, null), 3);
                break;
            }

            case 1: {
                BatchPreviewFragment batchPreviewFragment = (BatchPreviewFragment) fragment;
                batchPreviewFragment.loadPreviewItems((MainActivity) activity);
                break;
            }

            default:
             ((PreviewFragment)fragment).leavePreview((MainActivity) activity);
        }
    }
}
