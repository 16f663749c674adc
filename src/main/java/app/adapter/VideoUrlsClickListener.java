/*
 * Click handler for a ReelsPreviewAdapter that passes a captured VideoUrls to the adapter's
 * download callback when kind is 0, or its share callback otherwise.
 */
package app.adapter;

import android.view.View;

import com.solrinia.instagramdownloader.utils.VideoUrls;

import androidx.media3.exoplayer.ExoPlayer;

public final class VideoUrlsClickListener implements View.OnClickListener {
    public final VideoUrls urls;
    public final int kind;
    public final ReelsPreviewAdapter adapter;

    public VideoUrlsClickListener(ReelsPreviewAdapter reelsPreviewAdapter, VideoUrls videoUrls, int kind) {
        this.kind = kind;
        this.adapter = reelsPreviewAdapter;
        this.urls = videoUrls;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ReelsPreviewAdapter reelsPreviewAdapter = this.adapter;
                ExoPlayer player = reelsPreviewAdapter.getPlayer();
                // The player may be null when none has been created, and then the pause is
                // skipped.
                if (player != null) {
                    // Download first pauses playback. setPlayWhenReady(false) stops playing
                    // without releasing the player, so playback can resume from the same point.
                    player.setPlayWhenReady(false);
                }
                reelsPreviewAdapter.getDownloadItemClicked().invoke(this.urls);
                break;
            default:
                this.adapter.getOnShareItemClicked().invoke(this.urls);
                break;
        }
    }
}
