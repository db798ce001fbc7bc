/*
 * Forwards a focus change to the focus handler of the component stored as target: BlockEditText
 * for kind 0, FormFragment.Date for 1, FormFragment.Dropdown for 2 and FormFragment.Text for any
 * other value.
 */
package co.belrabex.hyperkyc.ui.custom.blocks;

import android.view.View;

import co.belrabex.hyperkyc.ui.form.FormFragment;

public final class BlockFocusChangeListener implements View.OnFocusChangeListener {
    // Selects which component's focus handler this listener forwards to.
    public final int kind;
    /**
     * Its type must match kind, for instance a FormFragment.Date with kind 1, or the cast in
     * onFocusChange throws ClassCastException.
     */
    public final Object target;

    public BlockFocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                BlockEditText.handleFocusChange((BlockEditText) this.target, view, hasFocus);
                return;
            case 1:
                FormFragment.Date.handleFocusChange((FormFragment.Date) this.target, view, hasFocus);
                return;
            case 2:
                FormFragment.Dropdown.handleFocusChange((FormFragment.Dropdown) this.target, view, hasFocus);
                return;
            default:
                FormFragment.Text.handleFocusChange((FormFragment.Text) this.target, view, hasFocus);
                return;
        }
    }
}
