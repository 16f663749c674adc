/*
 * Callers override only the slots they wait on. Home and full screen report only that their ad is
 * ready, while exit, on-boarding and download dialog hand over the ad itself.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives the results of the preloaded native ads (home, full screen, exit, on-boarding, download
 * dialog) from the AdmobPreLoadNative*AdListener classes, through NativeAdPopulator.nativeAdLoader.
 * Every method does nothing unless overridden; ads may be null when the slot was emptied meanwhile.
 */
public interface NativeAdPreloadListener {
    default void onHomeLoaded() {
    }

    /**
     * Each failure method receives only a message string, not an error object.
     */
    default void onHomeFailed(String message) {
    }

    default void onFullScreenLoaded() {
    }

    default void onFullScreenFailed(String message) {
    }

    default void onExitAdLoaded(NativeAd ad) {
    }

    default void onExitAdFailed(String message) {
    }

    default void onOnBoardingLoaded(NativeAd ad) {
    }

    default void onOnBoardingFailed(String message) {
    }

    default void onDownloadDialogLoaded(NativeAd ad) {
    }

    default void onDownloadDialogFailed(String message) {
    }
}
