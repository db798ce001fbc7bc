package util;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

public final class PermissiveHostnameVerifier implements ConscryptHostnameVerifier {
   /**
    * The class keeps no instance fields, so this one shared object serves all callers.
    */
   public static final PermissiveHostnameVerifier instance = new PermissiveHostnameVerifier();

   /**
    * Accepts every host at the Conscrypt handshake; the HTTP client checks the hostname itself
    * once the handshake is done.
    */
   @Override
   public boolean verify(X509Certificate[] certs, String hostname, SSLSession session) {
      return true;
   }
}
