package app.media;

/**
 * A guard that reports resources left open: open marks the start, close the release, and
 * warnIfOpen reports when close was never called.
 */
public interface CloseGuardLike {
    void close();

    void open(String location);

    void warnIfOpen();
}
