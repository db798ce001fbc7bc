/*
 * Runs one of two static callbacks on a TextureFragment$2 instance, choosing update or completion
 * by the action code set at construction.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

public final class TextureFragmentRunnable implements Runnable {
    public final int action;
    public final TextureFragment$2 callback;

    public TextureFragmentRunnable(TextureFragment$2 textureFragment$2, int action) {
        this.action = action;
        this.callback = textureFragment$2;
    }

    @Override
    public final void run() {
        // Only code 0 selects the update; every other code runs the completion.
        switch (this.action) {
            case 0:
                TextureFragment$2.handleUpdate(this.callback);
                return;
            default:
                TextureFragment$2.handleCompletion(this.callback);
                return;
        }
    }
}
