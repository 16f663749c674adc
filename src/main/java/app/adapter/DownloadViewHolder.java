package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.i0_2;

/**
 * Holds only the view and keeps no binding or state of its own.
 */
public final class DownloadViewHolder extends i0_2 {
    public DownloadViewHolder(View view) {
        super(view);
    }
}
