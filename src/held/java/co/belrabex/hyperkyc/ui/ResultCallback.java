/*
 * Receives activity results for four screens and forwards each to the matching static handler,
 * with actionId choosing both the target type and how the untyped result is cast. Id 0 and the
 * default case expect an ActivityResult, while ids 1 and 2 expect a Boolean.
 */
package co.belrabex.hyperkyc.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ResultCallback implements ActivityResultCallback {
    // Selects the target type and its result handler.
    public final int actionId;
    public final Object target;

    public ResultCallback(int id, Object targetObject) {
        this.actionId = id;
        this.target = targetObject;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.actionId) {
            case 0:
                HKMainActivity mainActivity = (HKMainActivity) this.target;
                ActivityResult res = (ActivityResult) result;
                HKMainActivity.onActivityResultReceived(mainActivity, res);
                break;
            case 1:
                SessionConsentFragment fragment = (SessionConsentFragment) this.target;
                // A null Boolean passes the cast and reaches the handler unchanged.
                Boolean res2 = (Boolean) result;
                SessionConsentFragment.onLauncherResult(fragment, res2);
                break;
            case 2:
                VideoStatementFragment fragment2 = (VideoStatementFragment) this.target;
                Boolean res3 = (Boolean) result;
                VideoStatementFragment.onLauncherResult(fragment2, res3);
                break;
            default:
                WorkflowLoadingActivity loadingActivity = (WorkflowLoadingActivity) this.target;
                ActivityResult res4 = (ActivityResult) result;
                WorkflowLoadingActivity.onActivityResultReceived(loadingActivity, res4);
                break;
        }
    }
}
