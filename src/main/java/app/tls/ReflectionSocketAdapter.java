/*
 * Passes one SSL socket class to ClassSocketAdapterBase and adds only a MIN_VERSION constant of 0.
 */
package app.tls;

public final class ReflectionSocketAdapter extends ClassSocketAdapterBase {
    public static final int MIN_VERSION = 0;

    public ReflectionSocketAdapter(Class<?> sslSocketClass) {
        super(sslSocketClass);
    }
}
