/*
 * Stand-in for the app's backend, which can't be had here: one HTTPS (and WSS) server on 127.0.0.1:443 for
 * every host the app names (stubs/hosts), with the certificate that tools/setup.sh makes. Its work is in
 * Backend. Tests start it in-process (StandIn.backend()); tools/start.sh runs it as its own process (main).
 */
package standin;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandIn {
    private static Backend backend;

    private StandIn() {
    }

    /** The running backend of this JVM, started on first use. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(Paths.get("stubs/server"));
            start(backend, 443, false);
        }
        return backend;
    }

    static MockWebServer start(Backend backend, int port, boolean log) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/standin.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        X509Certificate cert = (X509Certificate) ks.getCertificate("standin");
        PrivateKey key = (PrivateKey) ks.getKey("standin", "changeit".toCharArray());
        HandshakeCertificates server = new HandshakeCertificates.Builder()
                .heldCertificate(new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert)).build();
        backend.log = log;
        MockWebServer mws = new MockWebServer();
        mws.useHttps(server.sslSocketFactory(), false);
        mws.setProtocols(List.of(Protocol.HTTP_1_1));   // every request carries a Host header
        mws.setDispatcher(backend);
        mws.start(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port);
        Thread drain = new Thread(() -> {   // MockWebServer keeps every request for takeRequest()
            try {
                while (true) mws.takeRequest();
            } catch (InterruptedException ignored) {
            }
        }, "stand-in-drain");
        drain.setDaemon(true);
        drain.start();
        return mws;
    }

    /** As its own process: java -cp ... standin.StandIn (from the repo's root). */
    public static void main(String[] args) throws Exception {
        MockWebServer server = start(new Backend(Path.of("stubs/server")), 443, true);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.shutdown();
            } catch (Exception ignored) {
            }
        }));
        System.out.println("stand-in ready on 127.0.0.1:443");
        new CountDownLatch(1).await();
    }
}
