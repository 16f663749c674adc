// Stands for an AppLovin SDK internal ad presenter (shrunk name z1_2); its click handler does nothing here.
package com.applovin.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.k;

public final class z1_2 {
    private z1_2() {
    }

    public static void V(z1_2 holder, b_2 ad, k sdk, Activity activity, View view) {
        Log.i("AppLovinSdk", "click ignored: AppLovin is not in this build");
    }
}
