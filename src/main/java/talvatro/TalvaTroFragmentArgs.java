/*
 * Navigation arguments holding one required boolean, isFromSplash, in a map. fromBundle fills the
 * map, and the getter, equals, hashCode and toString all read that single value.
 */
package talvatro;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class TalvaTroFragmentArgs implements androidx.navigation.NavArgs {
    @NonNull
    public final HashMap values = new HashMap();

    @NonNull
    public static TalvaTroFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TalvaTroFragmentArgs args = new  TalvaTroFragmentArgs();
        // The class loader is set before reading so the bundle unparcels with this class's loader.
        bundle.setClassLoader( TalvaTroFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isFromSplash")) {
            boolean isFromSplash = bundle.getBoolean("isFromSplash");
            args.values.put("isFromSplash", isFromSplash);
        } else {
            // A missing key fails at once, because the argument has no default.
            throw new IllegalArgumentException("Required argument \"isFromSplash\" is missing and does not have an android:defaultValue");
        }
        return args;
    }

    @SuppressWarnings("unchecked")
    public final boolean getIsFromSplash() {
        // Only instances filled by fromBundle can be read; on an empty map, unboxing null throws
        // NullPointerException, and equals, hashCode and toString call this getter.
        return (boolean) values.get("isFromSplash");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
         TalvaTroFragmentArgs that = ( TalvaTroFragmentArgs) object;
        if (values.containsKey("isFromSplash") != that.values.containsKey("isFromSplash")) {
            return false;
        }
        if (getIsFromSplash() != that.getIsFromSplash()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // true hashes to 31 * 1 + 1 = 32, and false hashes to 31.
        result = 31 * result + (getIsFromSplash() ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "TalvaTroFragmentArgs{" +
                "isFromSplash=" + getIsFromSplash() +
                "}";
    }
}
