package util;

/**
 * Whether Logger2 logging is switched on as a whole (Logger2.isEnabled); off until something
 * sets it.
 */
public abstract class LogState {
   public static volatile boolean enabled;
}
