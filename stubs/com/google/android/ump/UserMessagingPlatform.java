// Stands for com.google.android.ump.UserMessagingPlatform (User Messaging Platform): status NOT_REQUIRED, ads may be requested, no form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.StandInMain;

public final class UserMessagingPlatform {
    private static StandInConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new StandInConsentInformation();
        }
        return information;
    }

    /** No form is required, so the listener is told at once with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        StandInMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              final ConsentForm.OnConsentFormDismissedListener listener) {
        StandInMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
            }
        });
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private int status = ConsentStatus.NOT_REQUIRED;

        @Override
        public synchronized int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // The parameters, debug geography included, are ignored here and the failure listener
            // is never called, whereas the User Messaging Platform would report REQUIRED for an
            // EEA debug geography on a test device.
            StandInMain.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (StandInConsentInformation.this) {
                        status = ConsentStatus.NOT_REQUIRED;
                    }
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        /**
         * After a reset the User Messaging Platform reports UNKNOWN until the next update, not
         * NOT_REQUIRED as here.
         */
        @Override
        public synchronized void reset() {
            // Nothing was stored, and no consent is required here.
            status = ConsentStatus.NOT_REQUIRED;
        }
    }
}
