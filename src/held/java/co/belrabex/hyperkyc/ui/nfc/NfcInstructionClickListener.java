/*
 * Forwards a view click, together with the fragment given at construction, to one of two static
 * handlers on NFCReaderInstructionFragment.
 */
package co.belrabex.hyperkyc.ui.nfc;

import android.view.View;

public final class NfcInstructionClickListener implements View.OnClickListener {
    // Selects which button handler of the fragment this listener forwards to.
    public final int kind;
    public final NFCReaderInstructionFragment fragment;

    public NfcInstructionClickListener(NFCReaderInstructionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Only kind 0 reaches the primary handler; any other kind, for example 1 or 2, falls to
        // the secondary one.
        switch (this.kind) {
            case 0:
                NFCReaderInstructionFragment.onPrimaryButtonClick(this.fragment, view);
                return;
            default:
                NFCReaderInstructionFragment.onSecondaryButtonClick(this.fragment, view);
                return;
        }
    }
}
