/*
 * Click handler that passes one MediaItem, captured when the listener is built, to either the
 * options or the share callback of a VideoPagerAdapter.
 */
package app.adapter;

import android.view.View;

import app.media.MediaItem;

/**
 * kind 0 forwards the item to onOptionsClicked; any other value forwards it to
 * onShareItemClicked.
 */
public final class AdapterItemClickListener implements View.OnClickListener {
    public final MediaItem item;
    public final int kind;
    public final VideoPagerAdapter adapter;

    public AdapterItemClickListener(VideoPagerAdapter videoPagerAdapter, MediaItem mediaItem, int kind) {
        this.kind = kind;
        this.adapter = videoPagerAdapter;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The item was captured at construction, so a holder rebound to another item needs
                // a new listener to report the new one.
                this.adapter.getOnOptionsClicked().invoke(this.item);
                break;
            default:
                this.adapter.getOnShareItemClicked().invoke(this.item);
                break;
        }
    }
}
