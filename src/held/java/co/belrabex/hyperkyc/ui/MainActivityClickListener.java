/*
 * Passes a click to one of two static HKMainActivity handlers, picked by actionId, along with the
 * stored activity, limitCount and text.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    // Selects which activity click handler runs.
    public final int actionId;
    public final HKMainActivity activity;
    public final Integer limitCount;
    public final String text;

    /**
     * The parameter order is activity, count, text, then id, with the id last, unlike
     * ActionClickListener, which takes it first.
     */
    public MainActivityClickListener(HKMainActivity mainActivity, Integer limitCount, String str, int id) {
        this.actionId = id;
        this.activity = mainActivity;
        this.limitCount = limitCount;
        this.text = str;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects onFirstActionClick; any other id goes to onSecondActionClick.
        switch (this.actionId) {
            case 0:
                Integer limitCount = this.limitCount;
                String str = this.text;
                HKMainActivity.onFirstActionClick(this.activity, limitCount, str, v);
                break;
            default:
                Integer limitCount2 = this.limitCount;
                String str2 = this.text;
                HKMainActivity.onSecondActionClick(this.activity, limitCount2, str2, v);
                break;
        }
    }
}
