/*
 * Routes a click for a VideoStatementV2Fragment to one of two static handlers, picked by actionId,
 * each receiving the stored fragment and the clicked view.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class VideoStatementV2ClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int actionId;
    public final VideoStatementV2Fragment fragment;

    public VideoStatementV2ClickListener(VideoStatementV2Fragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 uses the handler on VideoStatementV2Fragment$observeUIState$2$1; any other id uses
        // the fragment's own onActionClick.
        switch (this.actionId) {
            case 0:
                VideoStatementV2Fragment$observeUIState$2$1.onActionClick(this.fragment, view);
                break;
            default:
                VideoStatementV2Fragment.onActionClick(this.fragment, view);
                break;
        }
    }
}
