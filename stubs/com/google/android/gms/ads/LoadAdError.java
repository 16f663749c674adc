// Stands for com.google.android.gms.ads.LoadAdError (Google Mobile Ads).
package com.google.android.gms.ads;

/**
 * This stub has no getResponseInfo, unlike the SDK's LoadAdError, which carries the response info.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
