/*
 * Saved view state that carries, besides the parent state, a map of string keys to Bundles,
 * written to and rebuilt from a Parcel. writeToParcel writes the entry count, then all keys as a
 * string array, then all Bundles as a typed array. The Parcel constructor reads them back in that
 * same order, so the two must change together.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * The loader-taking overload passes its ClassLoader to the parent state; the plain overload
     * passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    public final SimpleArrayMap extras;

    @Override
    public final String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + this.extras
                + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        SimpleArrayMap map = this.extras;
        int size = map.size();
        out.writeInt(size);
        // Keys and values go into parallel arrays, so index i of each belongs to the same map
        // entry.
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = (String) map.keyAt(i);
            states[i] = (Bundle) map.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.extras = new SimpleArrayMap(0);
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        // Duplicate keys in the read arrays would leave only the last Bundle for that key.
        this.extras = new SimpleArrayMap(size);
        for (int i = 0; i < size; i++) {
            this.extras.put(keys[i], states[i]);
        }
    }
}
