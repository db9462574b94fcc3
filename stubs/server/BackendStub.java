// Stand-in for the mall's backend servers, which can't be had: a small HTTPS (and plain HTTP)
// server on this machine. The app's JVM reaches it through two settings only
// (-Djdk.net.hosts.file maps the code's host names to 127.0.0.1, -Djavax.net.ssl.trustStore
// trusts its certificate; see make-keys.sh). It answers each request from a store keyed by
// method and path that a run or a test fills, records every request it received, and answers
// 404 with an empty body where nothing was filled. Uploads to the image store go to ImageStore.
package server;

import android.os.SystemProperties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private static BackendStub sInstance;

    private final Map<String, byte[]> mAnswers = new ConcurrentHashMap<>();
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<HttpServer> mServers = new ArrayList<>();

    /**
     * Starts the stand-in once per JVM on ports 443 (HTTPS) and 80 (HTTP) of the address that the
     * hosts file names (-Dbackend.address, 127.0.0.1 by default), with the key store that the JVM trusts,
     * and the name server there that the device (whose settings each test resets) is set to use.
     */
    public static synchronized BackendStub start() throws Exception {
        if (sInstance == null) {
            BackendStub stub = new BackendStub();
            stub.listen(System.getProperty("backend.address", "127.0.0.1"), Integer.getInteger("backend.httpsPort", 443), Integer.getInteger("backend.httpPort", 80),
                    System.getProperty("javax.net.ssl.trustStore"),
                    System.getProperty("javax.net.ssl.trustStorePassword", "changeit"));
            NameServer.start(System.getProperty("backend.address", "127.0.0.1"));
            sInstance = stub;
        }
        SystemProperties.set("net.dns1", System.getProperty("backend.address", "127.0.0.1"));
        return sInstance;
    }

    private void listen(String address, int httpsPort, int httpPort, String keyStore, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            mServers.add(server);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> headers = new LinkedHashMap<>(exchange.getRequestHeaders());
        mRequests.add(new Request(method, exchange.getRequestHeaders().getFirst("Host"), path,
                exchange.getRequestURI().getRawQuery(), headers, body));
        if (method.equals("POST") && ImageStore.serves(exchange.getRequestHeaders().getFirst("Host"))) {
            ImageStore.upload(this, exchange, raw);
            return;
        }
        byte[] answer = mAnswers.get(method + " " + path);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(path));
        exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        return "application/json; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers {@code method path} (e.g. "POST", "/api/user/login") with {@code body}. */
    public BackendStub put(String method, String path, String body) {
        return put(method, path, body.getBytes(StandardCharsets.UTF_8));
    }

    public BackendStub put(String method, String path, byte[] body) {
        mAnswers.put(method.toUpperCase() + " " + path, body);
        return this;
    }

    /**
     * Fills the store from a folder laid out as {@code <dir>/<METHOD>/<path>}: the file
     * {@code POST/api/user/login.json} answers POST /api/user/login (".json" is dropped; any
     * other file name is the path as it stands).
     */
    public BackendStub load(File dir) throws IOException {
        File[] methods = dir.listFiles(File::isDirectory);
        if (methods == null) {
            throw new IOException("no such folder: " + dir);
        }
        for (File methodDir : methods) {
            Path root = methodDir.toPath();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String path = "/" + root.relativize(file).toString().replace(File.separatorChar, '/');
                    if (path.endsWith(".json")) {
                        path = path.substring(0, path.length() - ".json".length());
                    }
                    put(methodDir.getName(), path, Files.readAllBytes(file));
                }
            }
        }
        return this;
    }

    /** Empties the store and the record of requests. */
    public BackendStub clear() {
        mAnswers.clear();
        mRequests.clear();
        return this;
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /** The requests received for {@code path}, oldest first. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }
}
