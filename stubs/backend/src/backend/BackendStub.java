// Stand-in for the app's backend (the config's cyvotiaHost): serves feeds, images and the live config from
// files and answers the analytics, login and message endpoints.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Pattern PARAM = Pattern.compile(";\\s*([\\w-]+)=\"?([^\";]*)\"?");

    private final int port;
    private final File dataDir;
    private final List<String> calls = new ArrayList<String>();
    private Map<String, String> lastMessage;
    private HttpServer server;
    private ExecutorService executor;

    public BackendStub(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8734;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        new BackendStub(port, dataDir).start();
        System.out.println("BackendStub on http://localhost:" + port + " serving " + dataDir.getAbsolutePath());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String dir : new String[] { "feeds", "images", "config" }) {
            server.createContext("/" + dir + "/", this::serveFile);
        }
        server.createContext("/analytics/", this::analytics);
        server.createContext("/login", this::login);
        server.createContext("/message", this::message);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Analytics calls received, each as path?query. */
    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    /** Parts of the last message post: text values, file parts as "filename:size"; null before any. */
    public synchronized Map<String, String> getLastMessage() {
        return lastMessage;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = new File(dataDir, path.substring(1));
        if (!"GET".equals(ex.getRequestMethod()) || !file.isFile()) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".json") ? "application/json"
                : name.startsWith("atom") ? "application/atom+xml"
                : name.endsWith(".xml") ? "application/rss+xml" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private void analytics(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        synchronized (this) {
            calls.add(ex.getRequestURI().getPath() + (query == null ? "" : "?" + query));
        }
        send(ex, 200, "text/plain", "OK");
    }

    private void login(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only");
            return;
        }
        Charset charset = charset(ex.getRequestHeaders().getFirst("Content-Type"), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "users.properties"))) {
            users.load(in);
        }
        String password = form.get("password");
        boolean ok = form.get("username") != null && password != null && password.equals(users.getProperty(form.get("username")));
        send(ex, 200, "application/json", "{\"authenticated\":" + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = param(contentType, "boundary");
        if (!"POST".equals(ex.getRequestMethod()) || boundary == null) {
            send(ex, 400, "text/plain", "multipart POST expected");
            return;
        }
        // ISO-8859-1 maps bytes to chars one to one, so part sizes stay byte counts.
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new LinkedHashMap<String, String>();
        String[] chunks = body.split(Pattern.quote("--" + boundary));
        for (int i = 1; i < chunks.length && !chunks[i].startsWith("--"); i++) {
            String chunk = chunks[i];
            int split = chunk.indexOf("\r\n\r\n");
            String headers = chunk.substring(0, split);
            String content = chunk.substring(split + 4, chunk.length() - 2);
            String disposition = null;
            String partType = null;
            for (String header : headers.trim().split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = header;
                } else if (lower.startsWith("content-type:")) {
                    partType = header;
                }
            }
            String filename = param(disposition, "filename");
            parts.put(param(disposition, "name"), filename != null ? filename + ":" + content.length()
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), charset(partType, StandardCharsets.UTF_8)));
        }
        synchronized (this) {
            lastMessage = parts;
        }
        send(ex, 200, "text/plain", "OK");
    }

    private static String param(String header, String name) {
        if (header != null) {
            Matcher m = PARAM.matcher(header);
            while (m.find()) {
                if (m.group(1).equalsIgnoreCase(name)) {
                    return m.group(2);
                }
            }
        }
        return null;
    }

    private static Charset charset(String contentType, Charset def) {
        String name = param(contentType, "charset");
        return name != null ? Charset.forName(name) : def;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
