/*
 * Compares the running Conscrypt version with 2.1.0 field by field: 2.0.9 fails on minor 0, while
 * 3.0.0 passes on major. isSupported defers to OkHttp's ConscryptPlatform.
 */
package util;

import org.conscrypt.Conscrypt;

public abstract class ConscryptVersionCheck {
   public static boolean isConscryptAtLeast21() {
      Conscrypt.Version version = Conscrypt.version();
      int major = version.major();
      boolean atLeast = true;
      if(major != 2) {
         return major > 2;
      } else {
         int minor = version.minor();
         if(minor != 1) {
            return minor > 1;
         } else {
            int patch = version.patch();
            // At 2.1, only a negative patch fails.
            if(patch < 0) {
               atLeast = false;
            }

            return atLeast;
         }
      }
   }

   public static boolean isSupported() {
      return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported();
   }
}
