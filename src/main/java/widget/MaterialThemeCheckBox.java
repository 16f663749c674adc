/*
 * Check box that can tint its button from the Material theme. setUseMaterialThemeColors either
 * installs a cached four-state tint list built from theme colors or clears the tint.
 * onAttachedToWindow re-applies the theme tint when the flag is on but no button tint is set.
 */
package widget;

import androidx.core.widget.CompoundButtonCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;

public final class MaterialThemeCheckBox extends AppCompatCheckBox
{
    /**
     * Order matters: ColorStateList uses the first matching set, and each entry pairs with the
     * color at the same index in getMaterialThemeColorsTintList.
     */
    public static final int[][] colorStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached in tintList for later calls.
        if (tintList == null) {
            int[] colors = new int[4];
            int colorControlActivated = MaterialColors.getColor(this, 2130968842);
            int colorControlNormal = MaterialColors.getColor(this, 2130968861);
            int colorSurface = MaterialColors.getColor(this, 2130968884);
            // Each color is a theme color laid over the surface color at an opacity: full for
            // enabled checked, 0.54 for enabled unchecked, 0.38 for both disabled states.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorControlNormal, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorControlNormal, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorControlNormal, 0.38f);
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
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
