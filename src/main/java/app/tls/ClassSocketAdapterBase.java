package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

/**
 * A SocketAdapter for one SSLSocket class (OpenSSLSocketImpl or a subclass), configuring ALPN,
 * SNI and session tickets through OkHttp's reflective AndroidSocketAdapter.
 */
public class ClassSocketAdapterBase implements SocketAdapter {
    private final AndroidSocketAdapter adapter;

    @SuppressWarnings("unchecked")
    public ClassSocketAdapterBase(Class<?> sslSocketClass) {
        this.adapter = new AndroidSocketAdapter((Class<? super SSLSocket>) sslSocketClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void configureTls(SSLSocket socket, String hostname, List protocols) {
        adapter.configureTlsExtensions(socket, hostname, protocols);
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        return adapter.getSelectedProtocol(socket);
    }

    @Override
    public boolean isSupported() {
        return adapter.isSupported();
    }

    @Override
    public boolean matches(SSLSocket socket) {
        return adapter.matchesSocket(socket);
    }
}
