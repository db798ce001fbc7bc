/*
 * Runnable that hands a captured HVError and HVResponse to the TexturePresenter, letting the
 * delivery be posted for a later run instead of called directly.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

public final class TextureResponseRunnable implements Runnable {
    public final int action;
    public final TexturePresenter presenter;
    public final HVError error;
    public final HVResponse response;

    public TextureResponseRunnable(TexturePresenter texturePresenter, HVError hvError, HVResponse hvResponse, int action) {
        this.action = action;
        this.presenter = texturePresenter;
        this.error = hvError;
        this.response = hvResponse;
    }

    @Override
    public final void run() {
        // Action 0 delivers through deliverResponse and any other code through
        // deliverFinalResponse; both receive the same error and response objects, either of which
        // may be whatever was passed in.
        switch (this.action) {
            case 0:
                TexturePresenter.deliverResponse(this.presenter, this.error, this.response);
                return;
            default:
                TexturePresenter.deliverFinalResponse(this.presenter, this.error, this.response);
                return;
        }
    }
}
