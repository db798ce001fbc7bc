package app.upload;

import app.dispatch.ComposeRuntime;
import androidx.compose.runtime.MutableState;

/**
 * Global holder for a nullable state value.
 */
public abstract class EmptyStateHolder {
    /**
     * Starts as null and is untyped, so readers must cast what they read.
     */
    public static final MutableState emptyState = ComposeRuntime.mutableStateOf(null);
}
