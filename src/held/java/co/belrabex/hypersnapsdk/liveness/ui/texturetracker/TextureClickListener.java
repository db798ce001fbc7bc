/*
 * Forwards a view click to one of three static handlers on TextureFragment, chosen by the action
 * code fixed when the listener is built, so a single listener class can serve several buttons of
 * the same fragment.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;

public final class TextureClickListener implements View.OnClickListener {
    public final int action;
    public final TextureFragment fragment;

    public TextureClickListener(TextureFragment textureFragment, int action) {
        this.action = action;
        this.fragment = textureFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched exactly, so every other code, such as 2 or -1, reaches the
        // tertiary handler instead of failing.
        switch (this.action) {
            case 0:
                TextureFragment.onPrimaryClick(this.fragment, view);
                return;
            case 1:
                TextureFragment.onSecondaryClick(this.fragment, view);
                return;
            default:
                TextureFragment.onTertiaryClick(this.fragment, view);
                return;
        }
    }
}
