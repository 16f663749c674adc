package sessionconfig;

import jvminternal.Reflection;

import ka.B_2;

import reflect.KProperty;

/**
 * Built once at class load; the array holds a single property reference.
 */
public final class SessionConfigProperties {
    public static final KProperty[] $$delegatedProperties;

    static {
        B_2 propertyReference = new B_2(SessionConfigProperties.class);
        Reflection.factory.getClass();
        $$delegatedProperties = new KProperty[]{propertyReference};
    }
}
