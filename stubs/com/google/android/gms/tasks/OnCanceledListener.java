// Stands for com.google.android.gms.tasks.OnCanceledListener (Google Play services Tasks API).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
