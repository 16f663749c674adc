package app.adapter;

import android.view.View;

import com.solrinia.instagramdownloader.utils.VideoUrls;

import androidx.media3.exoplayer.ExoPlayer;

public final class VideoUrlsClickListener implements View.OnClickListener {
    public final VideoUrls $urls;
    public final int $r8$classId;
    public final ReelsPreviewAdapter this$0;

    public VideoUrlsClickListener(ReelsPreviewAdapter reelsPreviewAdapter, VideoUrls videoUrls, int classId) {
        this.$r8$classId = classId;
        this.this$0 = reelsPreviewAdapter;
        this.$urls = videoUrls;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            // Playback is paused before the download callback runs. With no player, the download
            // still goes ahead.
            case 0:
                ReelsPreviewAdapter reelsPreviewAdapter = this.this$0;
                ExoPlayer player = reelsPreviewAdapter.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                reelsPreviewAdapter.getDownloadItemClicked().invoke(this.$urls);
                break;
            default:
                // Sharing leaves playback running.
                this.this$0.getOnShareItemClicked().invoke(this.$urls);
                break;
        }
    }
}
