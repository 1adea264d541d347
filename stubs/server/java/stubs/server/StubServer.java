// Backend stand-in: a small HTTPS server that answers for the app's hosts (main gateway, tele host,
// static pages) from in-memory state seeded from stubs/server/data.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Settings (system properties): stub.port (443), stub.keystore (target/stub-tls/server.p12,
 * password changeit), stub.data (stubs/server/data.json). Paths are relative to the project root.
 */
public final class StubServer {
    static final String GATEWAY = "gateway-prod.example";
    static final String TELE = "tele-gateway.example";

    private final HttpsServer server;
    private final ExecutorService executor;
    final Store store;
    final Router router;

    private StubServer(HttpsServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.router = new Router(store);
    }

    /** Binds, loads the data file and serves until stop(). Each start begins with fresh state. */
    public static StubServer start() {
        try {
            int port = Integer.getInteger("stub.port", 443);
            Store store = Store.load(System.getProperty("stub.data", "stubs/server/data.json"));
            SSLContext ssl = sslContext(System.getProperty("stub.keystore", "target/stub-tls/server.p12"));
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService executor = Executors.newFixedThreadPool(8, runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            https.setExecutor(executor);
            StubServer stub = new StubServer(https, executor, store);
            https.createContext("/", stub::handle);
            https.start();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start();
        System.out.println("backend stand-in ready on https://127.0.0.1:" + stub.server.getAddress().getPort()
                + " for " + String.join(", ", Router.HOSTS));
    }

    private static SSLContext sslContext(String keystorePath) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // The default provider: asking for one by name after Robolectric started breaks TLS there.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "";
            }
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Router.Reply reply = OssApi.serves(host.toLowerCase())
                    ? OssApi.answer(store, host.toLowerCase(), exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body)
                    : router.dispatch(host.toLowerCase(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestHeaders().getFirst("Authorization"), new String(body, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            byte[] bytes = reply.body;
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] bytes = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
