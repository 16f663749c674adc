package app.adapter;

import android.view.View;

/**
 * classId 0 forwards to onNextButtonClicked; any other value forwards to onPreviousButtonClicked.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final VideoViewHolder $holder;
    public final int $r8$classId;
    public final VideoPagerAdapter this$0;

    public AdapterClickListener(VideoPagerAdapter videoPagerAdapter, VideoViewHolder videoViewHolder, int classId) {
        this.$r8$classId = classId;
        this.this$0 = videoPagerAdapter;
        this.$holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                // The position is read at click time, not when the listener was created.
                this.this$0.getOnNextButtonClicked().invoke(Integer.valueOf(this.$holder.getBindingAdapterPosition()));
                break;
            default:
                this.this$0.getOnPreviousButtonClicked().invoke(Integer.valueOf(this.$holder.getBindingAdapterPosition()));
                break;
        }
    }
}
