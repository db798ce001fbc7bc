package app.upload;

/**
 * A one-shot event wrapper.
 * Ensures that the value is only consumed once by a receiver.
 */
public final class ToastMessage {
    public final Object value;
    public boolean consumed = false;

    public ToastMessage(Object value) {
        this.value = value;
    }

    /**
     * Returns the value if it hasn't been handled yet.
     * Otherwise returns null.
     */
    public final Object take() {
        // A null value also returns null on the first take, so callers cannot tell consumed from
        // empty.
        if (!consumed) {
            consumed = true;
            return value;
        }
        return null;
    }
}
