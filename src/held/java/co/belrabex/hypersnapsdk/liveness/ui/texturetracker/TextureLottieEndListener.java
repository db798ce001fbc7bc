/*
 * Acts as the Lottie end callback for the TexturePresenter, keeping the response, the error, two
 * texts and a flag captured when the animation started and passing them on once it ends. Action 0
 * forwards them to the presenter's finish handler; any other action plays the face_failure.lottie
 * result animation with the same data.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;

public final class TextureLottieEndListener implements HVLottieHelper.Listener {
    /**
     * All fields are final and set once in the constructor, so the values reaching onEnd are those
     * captured when the listener was built.
     */
    public final int action;
    public final TexturePresenter presenter;
    public final boolean flag;
    public final LivenessResponse response;
    public final String primaryText;
    public final String secondaryText;
    public final HVError error;

    public TextureLottieEndListener(TexturePresenter texturePresenter, boolean flag, LivenessResponse livenessResponse, String primaryText, String secondaryText, HVError hvError, int action) {
        this.action = action;
        this.presenter = texturePresenter;
        this.flag = flag;
        this.response = livenessResponse;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.error = hvError;
    }

    @Override
    public final void onEnd() {
        switch (this.action) {
            case 0:
                TexturePresenter.onLottieFinished(this.presenter, this.flag, this.response, this.primaryText, this.secondaryText, this.error);
                return;
            default:
                // The animation asset is fixed here, so changing the failure animation means
                // editing this literal; note the flag is passed last, after the texts, unlike in
                // the action 0 call.
                TexturePresenter.showResultLottie(this.presenter, this.response, this.error, "face_failure.lottie", this.primaryText, this.secondaryText, this.flag);
                return;
        }
    }
}
