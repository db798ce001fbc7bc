package io.sentry.internal.debugmeta;

import java.util.Properties;

/** Source that never provides any debug-meta properties. */
public final class b_2 implements a_2 {

  /**
   * Shared instance; the class holds no state, so one copy serves every caller.
   */
  public static final b_2 a = new b_2();

  @Override
  public Properties i() {
    return null;
  }
}
