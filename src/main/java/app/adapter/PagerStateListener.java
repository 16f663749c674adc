package app.adapter;

import androidx.media3.common.Player;

/**
 * Forwards only the end-of-playback state and ignores every other state.
 */
public final class PagerStateListener implements Player.Listener {
    public final VideoPagerAdapter this$0;

    public PagerStateListener(VideoPagerAdapter videoPagerAdapter) {
        this.this$0 = videoPagerAdapter;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // 4 marks the end of playback
        if (state == 4) {
            this.this$0.getVideoFinished().invoke();
        }
    }
}
