// Stands for com.google.android.gms.ads.OnPaidEventListener (Google Mobile Ads). The stand-in ads earn nothing, so it is never called.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
