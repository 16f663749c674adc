// Helper of the Google Mobile Ads stand-ins (no SDK class): the native ad an AdLoader hands out, with fixed plain assets.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public final class StandInNativeAd extends NativeAd {
    public static final String HEADLINE = "Sample ad";
    public static final String BODY = "A stand-in ad: no ad network is reached in this build.";
    public static final String CALL_TO_ACTION = "Open";
    public static final String ADVERTISER = "Stand-in";

    private final AdListener listener;
    /**
     * The icon is a plain light grey fill with an empty URI and scale 1, where a served ad's icon
     * is a downloaded image.
     */
    private final Image icon = new Image() {
        private final Drawable drawable = new ColorDrawable(Color.LTGRAY);

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            return Uri.EMPTY;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    };

    public StandInNativeAd(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getHeadline() {
        return HEADLINE;
    }

    @Override
    public String getBody() {
        return BODY;
    }

    @Override
    public String getCallToAction() {
        return CALL_TO_ACTION;
    }

    @Override
    public Image getIcon() {
        return icon;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return ADVERTISER;
    }

    @Override
    AdListener adListener() {
        return listener;
    }
}
