/*
 * Routes a dialog button click, with the dialog and pressed button id, to a handler chosen by
 * kind. Kinds 0, 1 and 2 go to the positive, negative and neutral handlers in AlertExtsKt; any
 * other kind goes to OpinionatedSoln.
 */
package co.belrabex.hyperkyc.utils.extensions;

import android.app.Activity;
import android.content.DialogInterface;

import com.razorpay.OpinionatedSoln;

import kotlin.jvm.functions.Function0;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button handler this listener forwards to.
    public final int kind;
    /**
     * Must be a Function0 for kinds 0 to 2 and an Activity otherwise, or the cast in onClick
     * throws ClassCastException.
     */
    public final Object target;

    public AlertDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AlertExtsKt.onPositiveClick((Function0) this.target, dialogInterface, which);
                return;
            case 1:
                AlertExtsKt.onNegativeClick((Function0) this.target, dialogInterface, which);
                return;
            case 2:
                AlertExtsKt.onNeutralClick((Function0) this.target, dialogInterface, which);
                return;
            default:
                OpinionatedSoln.b((Activity) this.target, dialogInterface, which);
                return;
        }
    }
}
