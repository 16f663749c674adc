/*
 * Holds the colors and paints used to draw shadows. A base color yields three alpha variants out
 * of 255: 68 for the shadow, 20 for the penumbra and 0 for the umbra. The static color and stop
 * arrays are shared by every instance, with stops for three- and four-point gradients.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {

    public static final int[] colors3 = new int[3];
    public static final float[] stops3 = new float[] {0, .5f, 1};
    public static final int[] colors4 = new int[4];
    public static final float[] stops4 = new float[] {0, 0, .5f, 1};
    public int umbraColor;
    public int penumbraColor;
    public int shadowColor;
    public final Path shadowPath = new Path();
    public final Paint fillPaint;
    public final Paint shadowPaint;
    public final Paint blurPaint;
    public final Paint edgePaint;

    public ShadowRenderer() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.TRANSPARENT);

        shadowPaint = new Paint();

        // Must follow the creation of shadowPaint, because setBaseColor sets that paint's color.
        setBaseColor(Color.BLACK);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(blurPaint);
    }

    public final void setBaseColor(int color) {

        // Only alpha is replaced, so black becomes 0x44000000 here, 0x14000000 for the penumbra
        // and fully transparent for the umbra.
        this.shadowColor = ColorUtils.setAlphaComponent(color, 68);
        this.penumbraColor = ColorUtils.setAlphaComponent(color, 20);
        this.umbraColor = ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(shadowColor);
    }

}
