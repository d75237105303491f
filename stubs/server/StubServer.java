// Stand-in for the app's API server and media host; run by hand or by the start script, not part of the app.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    static Path dir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        dir = Path.of("stubs/server");
        if (!Files.exists(dir.resolve("policy.html"))) dir = Path.of(".");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/api/getPolicy")) {
            String html = Files.readString(dir.resolve("policy.html"), StandardCharsets.UTF_8);
            String esc = html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            send(ex, 200, "application/json; charset=utf-8", ("{\"code\":200,\"obj\":{\"privContent\":\"" + json(esc) + "\"}}").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && path.equals("/api/feedback")) {
            String content = form(ex).getOrDefault("content", "").replace('\n', ' ').replace('\r', ' ');
            if (content.isBlank()) {
                send(ex, 200, "application/json", "{\"code\":400}".getBytes());
                return;
            }
            Files.writeString(dir.resolve("feedback.log"), content + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(ex, 200, "application/json", "{\"code\":200}".getBytes());
        } else if (method.equals("GET") && path.startsWith("/media/")) {
            String p = path.toLowerCase();
            String file = null, type = null;
            if (p.endsWith(".mp4")) { file = "placeholder.mp4"; type = "video/mp4"; }
            else if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png")) { file = "placeholder.jpg"; type = "image/jpeg"; }
            else if (p.endsWith(".gif")) { file = "placeholder.gif"; type = "image/gif"; }
            if (file == null) send(ex, 404, "text/plain", "not found".getBytes());
            else send(ex, 200, type, Files.readAllBytes(dir.resolve(file)));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "").replace("\t", "\\t");
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
