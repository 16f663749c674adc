/*
 * Click handler for a VideoPagerAdapter row that passes the holder's current binding-adapter
 * position to one of the adapter's two position callbacks. The callback is picked by the kind
 * value fixed at construction.
 */
package app.adapter;

import android.view.View;

/**
 * kind 0 forwards to onNextButtonClicked; any other value forwards to onPreviousButtonClicked.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final VideoViewHolder holder;
    public final int kind;
    public final VideoPagerAdapter adapter;

    public AdapterClickListener(VideoPagerAdapter videoPagerAdapter, VideoViewHolder videoViewHolder, int kind) {
        this.kind = kind;
        this.adapter = videoPagerAdapter;
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read at click time, not bind time, so it follows the row if
                // items shift. It is RecyclerView.NO_POSITION (-1) when the holder is no longer
                // bound.
                this.adapter.getOnNextButtonClicked().invoke(Integer.valueOf(this.holder.getBindingAdapterPosition()));
                break;
            default:
                this.adapter.getOnPreviousButtonClicked().invoke(Integer.valueOf(this.holder.getBindingAdapterPosition()));
                break;
        }
    }
}
