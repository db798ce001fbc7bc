/*
 * Wraps android.util.Log behind a static minimum level, DEBUG by default. Priorities at or above
 * that level are logged; lower ones log only if Log.isLoggable allows the tag. isEnabled reads
 * LogState.enabled.
 */
package util;

import android.util.Log;

public abstract class Logger2 {
   public static int level = Log.DEBUG;

   /**
    * Throws a NullPointerException carrying message when value is null; otherwise does nothing.
    */
   public static void requireNonNull(Object value, String message) {
      if(value == null) {
         throw new NullPointerException(message);
      }
   }

   public static void debug(String tag, String message) {
      if(isLoggable(Log.DEBUG, tag)) {
         Log.d(tag, message);
      }
   }

   public static void error(String tag, String message) {
      if(isLoggable(Log.ERROR, tag)) {
         Log.e(tag, message);
      }
   }

   public static void errorWithThrowable(String tag, String message, Throwable throwable) {
      if(isLoggable(Log.ERROR, tag)) {
         Log.e(tag, message, throwable);
      }
   }

   /**
    * With level set to ERROR (6), a DEBUG (3) call gives 6 > 3 and so asks Log.isLoggable. With
    * the default DEBUG level, error calls pass without that check.
    */
   public static boolean isLoggable(int priority, String tag) {
      boolean loggable = true;
      int minimum = level;
      // Below the configured level, defer to the per-tag system setting
      if(minimum > priority) {
         boolean tagLoggable = Log.isLoggable(tag, priority);
         if(!tagLoggable) {
            loggable = false;
         }
      }

      return loggable;
   }

   public static boolean isEnabled() {
      return LogState.enabled;
   }

   public static void warn(String tag, String message) {
      if(isLoggable(Log.WARN, tag)) {
         Log.w(tag, message);
      }
   }

   public static void warnWithThrowable(String tag, String message, Throwable throwable) {
      if(isLoggable(Log.WARN, tag)) {
         Log.w(tag, message, throwable);
      }
   }
}
