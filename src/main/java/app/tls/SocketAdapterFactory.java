/*
 * Tests SSL sockets for a match and makes a SocketAdapter for a given socket.
 */
package app.tls;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    SocketAdapter create(SSLSocket socket);
    boolean matches(SSLSocket socket);
}
