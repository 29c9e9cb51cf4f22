/*
 * Stand-in for the tracking service (vn/sea/in/br.tracker.example, portal.tracker.example), which
 * cannot be had here. It receives the SDK's real HTTPS requests on this machine: the JVM's
 * https.proxyHost/https.proxyPort point at a CONNECT tunnel that it runs to an HttpsServer on
 * 127.0.0.1, whose self-signed certificate (made by the build, see pom.xml) names the tracker hosts
 * and is the JVM's trust store. Each request is recorded, printed and answered with its record.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TrackingService {

    /** One received request. */
    public static final class Request {
        public final String method, host, path, query, body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The URL-decoded value of a query parameter, or null when the query lacks it. */
        public String param(String name) {
            for (String pair : String.valueOf(query).split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " query=" + query + " body=" + body;
        }
    }

    private static final List<Request> received = new ArrayList<>();
    private static boolean started;

    /** Starts the tunnel and the server once per JVM class loader. */
    public static synchronized void start() throws Exception {
        if (started) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", TrackingService::record);
        server.start();
        int target = server.getAddress().getPort();
        ServerSocket proxy = new ServerSocket(Integer.getInteger("https.proxyPort"), 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client, target));
            }
        });
        started = true;
    }

    /** Clears what was received so far. */
    public static synchronized void reset() {
        received.clear();
    }

    /** Waits up to millis for at least count requests and returns all received so far. */
    public static synchronized List<Request> await(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (received.size() < count && System.currentTimeMillis() < end) {
            TrackingService.class.wait(100);
        }
        return new ArrayList<>(received);
    }

    private static void record(HttpExchange exchange) throws java.io.IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("tracking stand-in received: " + request);
        synchronized (TrackingService.class) {
            received.add(request);
            TrackingService.class.notifyAll();
        }
        byte[] answer = request.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** Answers a CONNECT, then copies bytes both ways between the client and the server. */
    private static void tunnel(Socket client, int target) throws Exception {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", target)) {
            InputStream in = client.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) return;
                matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            daemon(() -> {
                in.transferTo(upstream.getOutputStream());
                upstream.shutdownOutput();
            });
            upstream.getInputStream().transferTo(out);
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a closed connection ends its copy
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
