/*
 * Immutable value holding an EGL surface with its width and height. Two instances are equal
 * exactly when their EGL surfaces are equal and their dimensions match, which lets them serve as
 * map keys or set members.
 */
package app.dispatch2;

import android.opengl.EGLSurface;

public final class OutputSurface {
    public final EGLSurface eglSurface;
    public final int height;
    public final int width;

    /**
     * A null eglSurface is rejected with NullPointerException, so equals and hashCode can call its
     * methods without a null check.
     */
    public OutputSurface(EGLSurface eglSurface, int width, int height) {
        if (eglSurface != null) {
            this.eglSurface = eglSurface;
            this.width = width;
            this.height = height;
            return;
        }
        throw new NullPointerException("Null eglSurface");
    }

    @Override
    public final String toString() {
        return new StringBuilder("OutputSurface{eglSurface=").append(this.eglSurface).append(", width=").append(this.width)
                .append(", height=").append(this.height).append("}").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OutputSurface)) {
            return false;
        }
        OutputSurface outputSurface = (OutputSurface) obj;
        if (this.eglSurface.equals(outputSurface.eglSurface) && this.width == outputSurface.width && this.height == outputSurface.height) {
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields using XOR and the multiplier 1000003, so instances that are equal
        // under equals always get the same hash.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }
}
