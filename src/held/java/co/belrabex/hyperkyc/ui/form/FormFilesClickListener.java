/*
 * Forwards a view click, with the fragment captured at construction, to one of two static handlers
 * on FormFilesReviewFragment.
 */
package co.belrabex.hyperkyc.ui.form;

import android.view.View;

public final class FormFilesClickListener implements View.OnClickListener {
    // Selects which button handler of the fragment this listener forwards to.
    public final int kind;
    public final FormFilesReviewFragment fragment;

    public FormFilesClickListener(FormFilesReviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Kind 0 goes to the primary handler; every other value, such as 1 or 7, goes to the
        // secondary one.
        switch (this.kind) {
            case 0:
                FormFilesReviewFragment.onPrimaryButtonClick(this.fragment, view);
                return;
            default:
                FormFilesReviewFragment.onSecondaryButtonClick(this.fragment, view);
                return;
        }
    }
}
