package app.store;

import androidx.fragment.app.j0_2;
import androidx.lifecycle.q0_2;

import collections.SparseObjectArray;

public class EntryStoreViewModel extends q0_2 {
    public static final j0_2 factory = new j0_2(1);
    public final SparseObjectArray entries = new SparseObjectArray(0);

    @Override
    public final void d() {
        SparseObjectArray store = this.entries;
        if (store.size() <= 0) {
            int count = store.count;
            Object[] values = store.values;
            for (int i = 0; i < count; i++) {
                values[i] = null;
            }
            store.count = 0;
            store.garbage = false;
            return;
        }
        // A stored entry never has the expected type, so the cast always fails.
        store.valueAt(0).getClass();
        throw new ClassCastException();
    }
}
