/*
 * Media3 player listener that tells a VideoPagerAdapter, through its videoFinished callback, when
 * playback reaches the end. Other states such as buffering or ready are ignored.
 */
package app.adapter;

import androidx.media3.common.Player;

public final class PagerStateListener implements Player.Listener {
    public final VideoPagerAdapter adapter;

    public PagerStateListener(VideoPagerAdapter videoPagerAdapter) {
        this.adapter = videoPagerAdapter;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            this.adapter.getVideoFinished().invoke();
        }
    }
}
