// Stands for the AppLovin SDK core object (shrunk name k); AppLovin is not in this build.
package com.applovin.impl.sdk;

public final class k {
    private k() {
    }
}
