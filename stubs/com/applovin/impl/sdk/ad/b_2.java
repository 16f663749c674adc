// Stands for an AppLovin direct-sold ad (shrunk name b_2); AppLovin is not in this build.
package com.applovin.impl.sdk.ad;

public final class b_2 {
    private b_2() {
    }
}
