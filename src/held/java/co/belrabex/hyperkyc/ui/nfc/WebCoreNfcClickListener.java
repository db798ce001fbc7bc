/*
 * Forwards a view click, along with the WebCoreNFCReaderFragment captured at construction, to one
 * of that fragment's three static button handlers, selected by kind.
 */
package co.belrabex.hyperkyc.ui.nfc;

import android.view.View;

public final class WebCoreNfcClickListener implements View.OnClickListener {
    // Selects which button handler of the fragment this listener forwards to.
    public final int kind;
    public final WebCoreNFCReaderFragment fragment;

    public WebCoreNfcClickListener(WebCoreNFCReaderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Kind 0 maps to primary and 1 to secondary; every other value, for example 2 or 9, is
        // routed to the tertiary handler.
        switch (this.kind) {
            case 0:
                WebCoreNFCReaderFragment.onPrimaryButtonClick(this.fragment, view);
                return;
            case 1:
                WebCoreNFCReaderFragment.onSecondaryButtonClick(this.fragment, view);
                return;
            default:
                WebCoreNFCReaderFragment.onTertiaryButtonClick(this.fragment, view);
                return;
        }
    }
}
