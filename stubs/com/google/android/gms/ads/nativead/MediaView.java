// Stands for com.google.android.gms.ads.nativead.MediaView (Google Mobile Ads): shows the ad's plain image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Only a still drawable is shown and never video, where the SDK's view presents the ad's media
     * content.
     */
    void showImage(Drawable drawable) {
        removeAllViews();
        if (drawable == null) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(scaleType);
        image.setImageDrawable(drawable);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
