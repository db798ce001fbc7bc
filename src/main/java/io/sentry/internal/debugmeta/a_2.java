package io.sentry.internal.debugmeta;

import java.util.Properties;

/**
 * Implementations may return null when no debug-meta properties can be provided, so callers must
 * handle a missing result.
 */
public interface a_2 {
  /** Returns the loaded debug-meta properties, or null if none are available. */
  Properties i();
}
