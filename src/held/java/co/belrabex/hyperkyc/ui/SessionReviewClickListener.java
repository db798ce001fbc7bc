/*
 * Sends a click on the session review screen to one of two static SessionReviewFragment handlers,
 * chosen by actionId.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class SessionReviewClickListener implements View.OnClickListener {
    public final SessionReviewFragment fragment;
    // Selects which fragment click handler runs.
    public final int actionId;

    public SessionReviewClickListener(SessionReviewFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 maps to onSecondActionClick and every other id maps to onFirstActionClick, so the
        // handler names do not follow the id order.
        switch (this.actionId) {
            case 0:
                SessionReviewFragment fragment = this.fragment;
                SessionReviewFragment.onSecondActionClick(fragment, view);
                break;
            default:
                SessionReviewFragment fragment2 = this.fragment;
                SessionReviewFragment.onFirstActionClick(fragment2, view);
                break;
        }
    }
}
