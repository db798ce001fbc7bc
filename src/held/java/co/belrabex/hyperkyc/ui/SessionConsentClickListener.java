/*
 * Sends a click on the session consent screen to one of two static SessionConsentFragment
 * handlers, chosen by actionId.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class SessionConsentClickListener implements View.OnClickListener {
    public final SessionConsentFragment fragment;
    // Selects which fragment click handler runs.
    public final int actionId;

    /**
     * The id is stored as given and never validated.
     */
    public SessionConsentClickListener(SessionConsentFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects onFirstActionClick; every other value, negative or not, runs
        // onSecondActionClick.
        switch (this.actionId) {
            case 0:
                SessionConsentFragment fragment = this.fragment;
                SessionConsentFragment.onFirstActionClick(fragment, view);
                break;
            default:
                SessionConsentFragment fragment2 = this.fragment;
                SessionConsentFragment.onSecondActionClick(fragment2, view);
                break;
        }
    }
}
