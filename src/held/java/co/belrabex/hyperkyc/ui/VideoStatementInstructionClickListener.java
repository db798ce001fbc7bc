/*
 * Sends a click on the video statement instruction screen to one of two static
 * VideoStatementInstructionFragment handlers, chosen by actionId, passing the stored fragment and
 * the clicked view.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class VideoStatementInstructionClickListener implements View.OnClickListener {
    // Selects which fragment click handler runs.
    public final int actionId;
    public final VideoStatementInstructionFragment fragment;

    public VideoStatementInstructionClickListener(VideoStatementInstructionFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects onFirstActionClick; any other value, negatives included, runs
        // onSecondActionClick, so a third action would need its own case.
        switch (this.actionId) {
            case 0:
                VideoStatementInstructionFragment fragment = this.fragment;
                VideoStatementInstructionFragment.onFirstActionClick(fragment, view);
                break;
            default:
                VideoStatementInstructionFragment fragment2 = this.fragment;
                VideoStatementInstructionFragment.onSecondActionClick(fragment2, view);
                break;
        }
    }
}
