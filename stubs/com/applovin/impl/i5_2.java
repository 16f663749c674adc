// Stands for an AppLovin SDK internal type (shrunk name i5_2). AppLovin is not in this build, so none is ever made.
package com.applovin.impl;

public final class i5_2 {
    private i5_2() {
    }
}
