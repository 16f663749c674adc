/*
 * Adapts the preload callbacks of NativeAdPreloadListener to a smaller set of hooks that an
 * implementer supplies. Each default method sends a loaded placement to its own on...AdLoaded
 * method and a failed placement to one of the log methods or to showError. Home and full-screen
 * loads carry no ad. On-boarding and download-dialog loads pass the NativeAd on only when it is
 * non-null.
 */
package ads;

import app.ads.NativeAdPreloadListener;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The preloaded-native-ad receiver as AdPagerHelper and CodecWrapper implement it: one method per
 * loaded placement and one per failed placement (home: logDebugMessage, full screen:
 * logWarningMessage, exit: logErrorMessage, on-boarding: logInfoMessage, download dialog:
 * showError, the one they act on). It maps the NativeAdPreloadListener calls onto those.
 */
public interface NativeAdListener extends NativeAdPreloadListener {
    void logDebugMessage(String message);

    void logInfoMessage(String message);

    void logWarningMessage(String message);

    void logErrorMessage(String message);

    void showError(String error);

    void onFullScreenAdLoaded();

    void onHomeAdLoaded();

    void onDownloadDialogAdLoaded(NativeAd ad);

    void onOnBoardingAdLoaded(NativeAd ad);

    /**
     * No default in this interface forwards an exit load, so every implementer must supply this
     * method itself.
     */
    void onExitAdLoaded(NativeAd ad);

    @Override
    default void onHomeLoaded() {
        onHomeAdLoaded();
    }

    @Override
    default void onHomeFailed(String message) {
        logDebugMessage("home native failed: " + message);
    }

    @Override
    default void onFullScreenLoaded() {
        onFullScreenAdLoaded();
    }

    @Override
    default void onFullScreenFailed(String message) {
        logWarningMessage("full screen native failed: " + message);
    }

    @Override
    default void onExitAdFailed(String message) {
        logErrorMessage("exit native failed: " + message);
    }

    @Override
    default void onOnBoardingLoaded(NativeAd ad) {
        // A null on-boarding ad is dropped silently; the download dialog below reports the same
        // case through showError instead.
        if (ad != null) {
            onOnBoardingAdLoaded(ad);
        }
    }

    @Override
    default void onOnBoardingFailed(String message) {
        logInfoMessage("on-boarding native failed: " + message);
    }

    @Override
    default void onDownloadDialogLoaded(NativeAd ad) {
        // A null ad counts as a failure, so the download dialog hears back on both paths and is
        // never left waiting.
        if (ad != null) {
            onDownloadDialogAdLoaded(ad);
        } else {
            showError("download dialog native ad missing");
        }
    }

    @Override
    default void onDownloadDialogFailed(String message) {
        // The raw message goes to showError without a prefix, unlike the other placements' failure
        // texts.
        showError(message);
    }
}
