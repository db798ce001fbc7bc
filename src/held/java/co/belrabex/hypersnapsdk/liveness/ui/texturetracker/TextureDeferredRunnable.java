/*
 * Runs one of three deferred tasks chosen by an action code, casting the stored target to the type
 * that task expects before calling its static handler.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

public final class TextureDeferredRunnable implements Runnable {
    public final int action;
    public final Object target;

    public TextureDeferredRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's type must match the action; pairing action 0 with a TexturePresenter, for
        // instance, throws ClassCastException when run. Codes other than 0 and 1 fall to the
        // presenter task.
        switch (this.action) {
            case 0:
                TextureFragment$10.handleDelayedRun((TextureFragment$10) this.target);
                return;
            case 1:
                TexturePresenter$1.handleScheduledRun((TexturePresenter$1) this.target);
                return;
            default:
                TexturePresenter.handleDeferredTask((TexturePresenter) this.target);
                return;
        }
    }
}
