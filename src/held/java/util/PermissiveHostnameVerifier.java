package util;

import org.conscrypt.ConscryptHostnameVerifier;

public final class PermissiveHostnameVerifier implements ConscryptHostnameVerifier {
   /**
    * The class keeps no instance fields, so this one shared object serves all callers.
    */
   public static final PermissiveHostnameVerifier instance = new PermissiveHostnameVerifier();
}
