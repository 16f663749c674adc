// Stands for com.google.firebase.datatransport.TransportRegistrar (Firebase's data-transport component registrar): a is its shrunk component factory; the component here is a plain marker, since Firebase is not rebuilt.
package com.google.firebase.datatransport;

public class TransportRegistrar {
    private static final Object COMPONENT = new Object() {
        @Override
        public String toString() {
            return "TransportRegistrar component (stand-in)";
        }
    };

    public static Object a(Object componentContainer) {
        return COMPONENT;
    }
}
