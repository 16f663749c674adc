package app.download.tasks;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Ignores path and uri; a failed scan reports a null uri.
 */
public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Nothing to do once the scan has finished
    }
}
