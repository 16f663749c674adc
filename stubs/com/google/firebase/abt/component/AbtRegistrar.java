// Stands for com.google.firebase.abt.component.AbtRegistrar (Firebase A/B Testing's component registrar): a is its shrunk component factory; the component here is a plain marker, since Firebase is not rebuilt.
package com.google.firebase.abt.component;

public class AbtRegistrar {
    private static final Object COMPONENT = new Object() {
        @Override
        public String toString() {
            return "AbtRegistrar component (stand-in)";
        }
    };

    public static Object a(Object componentContainer) {
        return COMPONENT;
    }
}
