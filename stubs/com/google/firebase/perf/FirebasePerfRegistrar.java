// Stands for com.google.firebase.perf.FirebasePerfRegistrar (Firebase Performance's component registrar): a is its shrunk component factory; the component here is a plain marker, since Firebase is not rebuilt.
package com.google.firebase.perf;

public class FirebasePerfRegistrar {
    private static final Object COMPONENT = new Object() {
        @Override
        public String toString() {
            return "FirebasePerfRegistrar component (stand-in)";
        }
    };

    public static Object a(Object componentContainer) {
        return COMPONENT;
    }
}
