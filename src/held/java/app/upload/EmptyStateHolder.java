package app.upload;

import app.dispatch.ComposeRuntime;
import app.dispatch.MutableState2;

/**
 * Global holder for a nullable state value.
 */
public abstract class EmptyStateHolder {
    /**
     * Starts as null and is untyped, so readers must cast what they read.
     */
    public static final MutableState2 emptyState = ComposeRuntime.mutableStateOf(null);
}
