package app.adapter;

import android.view.View;

import app.media.MediaItem;

/**
 * classId 0 forwards the item to onOptionsClicked; any other value forwards it to
 * onShareItemClicked.
 */
public final class AdapterItemClickListener implements View.OnClickListener {
    public final MediaItem $item;
    public final int $r8$classId;
    public final VideoPagerAdapter this$0;

    public AdapterItemClickListener(VideoPagerAdapter videoPagerAdapter, MediaItem mediaItem, int classId) {
        this.$r8$classId = classId;
        this.this$0 = videoPagerAdapter;
        this.$item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                this.this$0.getOnOptionsClicked().invoke(this.$item);
                break;
            default:
                this.this$0.getOnShareItemClicked().invoke(this.$item);
                break;
        }
    }
}
