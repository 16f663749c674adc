/*
 * A plain RecyclerView holder that only wraps its row view and adds no fields or binding logic.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public DownloadViewHolder(View view) {
        super(view);
    }
}
