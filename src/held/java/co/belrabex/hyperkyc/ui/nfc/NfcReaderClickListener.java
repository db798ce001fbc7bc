/*
 * Forwards a view click, with the fragment captured at construction, to one of three static
 * handlers on NFCReaderFragment chosen by kind.
 */
package co.belrabex.hyperkyc.ui.nfc;

import android.view.View;

public final class NfcReaderClickListener implements View.OnClickListener {
    // Selects which button handler of the fragment this listener forwards to.
    public final int kind;
    public final NFCReaderFragment fragment;

    public NfcReaderClickListener(NFCReaderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Kind 0 picks the primary handler and 1 the secondary; any other value, such as 2 or -1,
        // lands on the tertiary one.
        switch (this.kind) {
            case 0:
                NFCReaderFragment.onPrimaryButtonClick(this.fragment, view);
                return;
            case 1:
                NFCReaderFragment.onSecondaryButtonClick(this.fragment, view);
                return;
            default:
                NFCReaderFragment.onTertiaryButtonClick(this.fragment, view);
                return;
        }
    }
}
