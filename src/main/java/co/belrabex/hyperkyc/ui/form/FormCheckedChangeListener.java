/*
 * Forwards a compound button's checked change to a FormFragment component: to the
 * FormFragment.Checkbox handler for kind 0 and to the FormFragment.Radio handler for any other
 * kind.
 */
package co.belrabex.hyperkyc.ui.form;

import android.widget.CompoundButton;

public final class FormCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which component's checked handler this listener forwards to.
    public final int kind;
    /**
     * Typed as the shared CompView but cast per kind, so a Radio passed with kind 0 would throw
     * ClassCastException.
     */
    public final FormFragment.CompView compView;

    public FormCheckedChangeListener(FormFragment.CompView compView, int kind) {
        this.kind = kind;
        this.compView = compView;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                FormFragment.Checkbox.handleCheckedChanged((FormFragment.Checkbox) this.compView, compoundButton, isChecked);
                return;
            default:
                FormFragment.Radio.handleCheckedChange((FormFragment.Radio) this.compView, compoundButton, isChecked);
                return;
        }
    }
}
