/*
 * Per-socket TLS hooks: support and match checks, host and protocol setup, and reading the chosen
 * protocol.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    void configureTls(SSLSocket socket, String hostname, List protocols);
    String getSelectedProtocol(SSLSocket socket);
    boolean isSupported();
    boolean matches(SSLSocket socket);
}
