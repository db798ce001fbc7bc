/*
 * Lets one listener class serve five screens that each need a single-object click handler. The
 * actionId picks which type the stored target is cast to and which static onActionClick receives
 * it along with the view.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class MultiTargetClickListener implements View.OnClickListener {
    // Selects the target type and its click handler.
    public final int actionId;
    public final Object target;

    /**
     * The id must match the target's type; a mismatch only fails later, when onClick casts.
     */
    public MultiTargetClickListener(int id, Object targetObject) {
        this.actionId = id;
        this.target = targetObject;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                DocumentPickerFragment fragment = (DocumentPickerFragment) this.target;
                DocumentPickerFragment.onActionClick(fragment, v);
                break;
            case 1:
                HKMainActivity mainActivity = (HKMainActivity) this.target;
                HKMainActivity.onActionClick(mainActivity, v);
                break;
            case 2:
                VideoStatementFragment fragment2 = (VideoStatementFragment) this.target;
                VideoStatementFragment.onActionClick(fragment2, v);
                break;
            case 3:
                WebViewFragment fragment3 = (WebViewFragment) this.target;
                WebViewFragment.onActionClick(fragment3, v);
                break;
            // Any id other than 0 to 3 is taken to mean a WorkflowLoadingActivity target.
            default:
                WorkflowLoadingActivity loadingActivity = (WorkflowLoadingActivity) this.target;
                WorkflowLoadingActivity.onActionClick(loadingActivity, v);
                break;
        }
    }
}
