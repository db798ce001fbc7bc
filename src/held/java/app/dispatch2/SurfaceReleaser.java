/*
 * Tears down one input surface of a SurfaceRenderer when a SurfaceResult is accepted, then lowers
 * the renderer's count of live input surfaces and lets it decide whether it can release itself.
 */
package app.dispatch2;

import app.core.SurfaceResult;

import function.Consumer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaser implements Consumer {

    public final SurfaceRenderer owner;
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(final SurfaceRenderer owner, final SurfaceTexture surfaceTexture, final Surface surface) {
        this.owner = owner;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(final Object o) {
        final SurfaceResult result = (SurfaceResult) o;
        this.owner.getClass();
        // The frame listener is cleared first, so the texture stops delivering frame callbacks
        // before it is released.
        this.surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
        this.surfaceTexture.release();
        this.surface.release();
        final SurfaceRenderer owner = this.owner;
        --owner.inputSurfaceCount;
        owner.releaseIfPossible();
    }
}
