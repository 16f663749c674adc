package widget;

import buttons.ButtonTints;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import checkbox.BaseCheckBox;

import styles.NativeLayoutStyle;

public final class MaterialThemeCheckBox extends BaseCheckBox
{
    /**
     * Rows pair by index with the colors array in getMaterialThemeColorsTintList. A negative
     * attribute means that state is absent. The first matching row wins, so keep the order.
     */
    public static final int[][] colorStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    /**
     * Built once and cached in tintList, so later theme changes are not picked up.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[4];
            int colorControlActivated = NativeLayoutStyle.resolveColor(2130968842, this);
            int colorControlNormal = NativeLayoutStyle.resolveColor(2130968861, this);
            int colorSurface = NativeLayoutStyle.resolveColor(2130968884, this);
            // Example: enabled and checked uses colorControlActivated fully over colorSurface.
            // Unchecked uses colorControlNormal at 0.54, and both disabled rows use it at 0.38.
            colors[0] = NativeLayoutStyle.layerColors(1.0f, colorSurface, colorControlActivated);
            colors[1] = NativeLayoutStyle.layerColors(0.54f, colorSurface, colorControlNormal);
            colors[2] = NativeLayoutStyle.layerColors(0.38f, colorSurface, colorControlNormal);
            colors[3] = NativeLayoutStyle.layerColors(0.38f, colorSurface, colorControlNormal);
            tintList = new ColorStateList(colorStates, colors);
        }
        return tintList;
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint only when no tint list is present, so one set elsewhere is
        // kept.
        if (useMaterialThemeColors && ButtonTints.getTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTints.setTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setTintList(this, null);
        }
    }
}
