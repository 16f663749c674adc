// Stands for an AppLovin SDK internal helper (shrunk name k3); its mapping has nothing to map here.
package com.applovin.impl;

public final class k3 {
    private k3() {
    }

    public static Object h(i5_2 value) {
        return null;
    }
}
