/*
 * Forwards a view click with the stored Function1 to one of the two legacy form click handlers in
 * FormFragment.
 */
package co.belrabex.hyperkyc.ui.form;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FormFunctionClickListener implements View.OnClickListener {
    // Selects which click handler this listener forwards to.
    public final int kind;
    public final Function1 function;

    public FormFunctionClickListener(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    public final void onClick(View view) {
        // Kind 0 maps to the secondary handler and every other kind, such as 1, to the primary
        // one.
        switch (this.kind) {
            case 0:
                FormFragment.onLegacyFormSecondaryClick(this.function, view);
                return;
            default:
                FormFragment.onLegacyFormPrimaryClick(this.function, view);
                return;
        }
    }
}
