/*
 * Stands in for the S3 endpoint of the upload bucket: the AWS SDK always speaks HTTPS to the
 * region's S3 host, so this serves the stand-in's bucket over TLS on 127.0.0.1 with a certificate
 * made at start (keytool), trusted by HttpsURLConnection in this JVM only, and points the SDK's
 * region table (com.amazonaws.regions.RegionUtils.fileOverride) at it.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class S3Tls {
    static final String REGION = "ap-south-1";
    static final String BUCKET = "juleo-standin-uploads";
    private static final char[] PASSWORD = "standin".toCharArray();
    /** One bucket endpoint per JVM: the SDK reads its region table only once. */
    private static HttpsServer server;
    private static volatile HttpHandler current;

    private S3Tls() {}

    /** Serves uploads with handler from now on; the first call starts the endpoint. */
    static synchronized void start(HttpHandler handler) throws IOException {
        current = handler;
        if (server == null) server = create();
    }

    private static HttpsServer create() throws IOException {
        try {
            File dir = Files.createTempDirectory("backend-standin").toFile();
            File keystore = new File(dir, "s3.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "s3", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) { store.load(in, PASSWORD); }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keys.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            server.createContext("/", exchange -> current.handle(exchange));
            server.start();

            trust((X509Certificate) store.getCertificate("s3"));
            File regions = new File(dir, "regions.xml");
            Files.write(regions.toPath(), ("<XML><Regions><Region><Name>" + REGION + "</Name><Domain>amazonaws.com</Domain>"
                    + "<Endpoint><ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https>"
                    + "<Hostname>127.0.0.1:" + server.getAddress().getPort() + "</Hostname></Endpoint>"
                    + "</Region></Regions></XML>").getBytes(StandardCharsets.UTF_8));
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getPath());
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Trusts the stand-in's certificate besides the usual ones, for HttpsURLConnection. */
    private static void trust(X509Certificate own) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
                system.checkClientTrusted(chain, type);
            }
            @Override public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
                if (chain.length > 0 && chain[0].equals(own)) return;
                system.checkServerTrusted(chain, type);
            }
            @Override public X509Certificate[] getAcceptedIssuers() { return system.getAcceptedIssuers(); }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Undoes aws-chunked framing: "hex-size;chunk-signature=...\r\n" + data + "\r\n", ending with
     * a zero-size chunk.
     */
    static byte[] decodeChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = indexOfCrlf(body, pos);
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) break;
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOfCrlf(byte[] body, int from) {
        for (int i = from; i < body.length - 1; i++) if (body[i] == '\r' && body[i + 1] == '\n') return i;
        return body.length;
    }

    private static void readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) > 0) { }
    }
}
