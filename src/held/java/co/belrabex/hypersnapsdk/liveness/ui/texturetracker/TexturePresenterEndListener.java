/*
 * Lottie end callback that hands a captured LivenessResponse and HVError back to the
 * TexturePresenter when an animation finishes, choosing the result path or the error path by the
 * action code.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;

public final class TexturePresenterEndListener implements HVLottieHelper.Listener {
    public final int action;
    public final TexturePresenter presenter;
    public final LivenessResponse response;
    public final HVError error;

    public TexturePresenterEndListener(TexturePresenter texturePresenter, LivenessResponse livenessResponse, HVError hvError, int action) {
        this.action = action;
        this.presenter = texturePresenter;
        this.response = livenessResponse;
        this.error = hvError;
    }

    @Override
    public final void onEnd() {
        // Action 0 finishes with the result; every other code takes the error route, with the same
        // response and error in both cases.
        switch (this.action) {
            case 0:
                TexturePresenter.finishWithResult(this.presenter, this.response, this.error);
                return;
            default:
                TexturePresenter.finishWithError(this.presenter, this.response, this.error);
                return;
        }
    }
}
