/*
 * A compound button that can tint itself from three resolved theme colors instead of a tint set
 * elsewhere. setUseMaterialThemeColors stores the flag and either installs the theme tint list or
 * clears the tint. The list is built once and cached in themeTintList. On attach, the flag is
 * re-applied only when no button tint is currently set, so a tint already present is kept.
 */
package app.material;

import app.ui.screens.ScreenNavigationViewModel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import compat.ButtonTints;

import widgets.BaseCompoundButton;

public final class MaterialThemeButton extends BaseCompoundButton {

    /**
     * Rows are matched top-down by ColorStateList, and a negative attribute means that state must
     * be absent: enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked. The
     * colors array below follows the same order.
     */
    public static final int[][] ENABLED_STATE_LIST;

    static {
        ENABLED_STATE_LIST = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
        };
    }

    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    /**
     * Builds the list lazily on the first call; later calls return the cached list without
     * resolving colors again.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int[] colors = new int[4];
            int colorSurface = ScreenNavigationViewModel.resolveColor(this, 2130968827);
            int colorPrimary = ScreenNavigationViewModel.resolveColor(this, 2130968857);
            int colorOnSurface = ScreenNavigationViewModel.resolveColor(this, 2130968841);

            // The enabled and checked row uses colorPrimary at ratio 1.0 layered with
            // colorSurface.
            colors[0] = ScreenNavigationViewModel.layerColors(1.0f, colorPrimary, colorSurface);
            // Enabled but unchecked gets 54% on-surface over the surface color; both disabled rows
            // use 38%.
            colors[1] = ScreenNavigationViewModel.layerColors(0.54f, colorOnSurface, colorSurface);
            colors[2] = ScreenNavigationViewModel.layerColors(0.38f, colorOnSurface, colorSurface);
            colors[3] = ScreenNavigationViewModel.layerColors(0.38f, colorOnSurface, colorSurface);
            themeTintList = new ColorStateList(ENABLED_STATE_LIST, colors);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the tint only when the flag is on and no tint list is present, for example
        // when the flag was set but the tint is gone by attach time.
        if (useMaterialThemeColors && ButtonTints.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears whatever button tint is set, not only one installed by this method.
     */
    public void setUseMaterialThemeColors(boolean value) {
        useMaterialThemeColors = value;
        if (value) {
            ButtonTints.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setButtonTintList(this, null);
        }
    }

    public MaterialThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
