/*
 * Click handler for a ReelsPreviewAdapter row that passes the PreviewViewHolder's current
 * binding-adapter position to either the adapter's next or previous callback, chosen by kind.
 */
package app.adapter;

import android.view.View;

/**
 * kind 0 forwards to onNextButtonClicked; any other value forwards to onPreviousButtonClicked.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PreviewViewHolder holder;
    public final int kind;
    public final ReelsPreviewAdapter adapter;

    public ButtonClickListener(ReelsPreviewAdapter reelsPreviewAdapter, PreviewViewHolder previewViewHolder, int kind) {
        this.kind = kind;
        this.adapter = reelsPreviewAdapter;
        this.holder = previewViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read when the click happens, so it stays right after items move.
                // It is RecyclerView.NO_POSITION (-1) if the holder has been unbound.
                this.adapter.getOnNextButtonClicked().invoke(Integer.valueOf(this.holder.getBindingAdapterPosition()));
                break;
            default:
                this.adapter.getOnPreviousButtonClicked().invoke(Integer.valueOf(this.holder.getBindingAdapterPosition()));
                break;
        }
    }
}
