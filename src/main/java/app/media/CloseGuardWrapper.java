/*
 * Adapts the platform CloseGuard to CloseGuardLike by forwarding each call. open records where the
 * resource was opened, and warnIfOpen reports when close never followed.
 */
package app.media;

import android.util.CloseGuard;

public final class CloseGuardWrapper implements CloseGuardLike {
    public final CloseGuard closeGuard = new CloseGuard();

    @Override
    public final void close() {
        closeGuard.close();
    }

    @Override
    public final void open(String location) {
        closeGuard.open(location);
    }

    @Override
    public final void warnIfOpen() {
        closeGuard.warnIfOpen();
    }
}
