/*
 * Resumes the splash flow after the consent form closes: the dismissal callback logs the form
 * error, then asks the owner's SplashFragment to continue with the owner's host activity. An error
 * does not stop the flow, since both outcomes take the same path.
 */
package app.download;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment;

public final class ConsentDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentGatherListener owner;

    public ConsentDismissedListener(ConsentGatherListener owner) {
        this.owner = owner;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        ConsentGatherListener downloadViewModel = this.owner;
        // A null error prints as "null" through string concatenation.
        Log.i("CMP", "Consent error: " + formError);
        // Unchecked casts: owner must hold a SplashFragment and a FragmentActivity host.
        SplashFragment splashFragment = (SplashFragment) downloadViewModel.fragment;
        FragmentActivity host = (FragmentActivity) downloadViewModel.getHost();
        splashFragment.continueFlow(host);
    }
}
