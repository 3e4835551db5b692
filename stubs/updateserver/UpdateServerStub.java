// Stand-in for the update server: serves the files under a folder over HTTP, read anew per request.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers GET /PATH with the file www/PATH (query ignored), 404 when there is none. The app asks
 * for app/version.xml, the APK it names (app/NAME) and firmware/version.xml?current=VERSION.
 * Editing those files changes the answers.
 */
public class UpdateServerStub {

    public static final File DEFAULT_DIR = new File("stubs/updateserver/www");

    private final HttpServer server;

    private UpdateServerStub(HttpServer server) {
        this.server = server;
    }

    /** Serves dir on 127.0.0.1:port (0 picks a free port) until stop(). */
    public static UpdateServerStub start(int port, File dir) throws IOException {
        Path root = dir.toPath().toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return new UpdateServerStub(server);
    }

    /** The value for the app's update.server property, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] body = null;
        if (exchange.getRequestMethod().equals("GET") && file.startsWith(root) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".xml") ? "text/xml; charset=utf-8"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Usage: [port [dir]], by default 8080 and stubs/updateserver/www. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : DEFAULT_DIR;
        UpdateServerStub stub = start(port, dir);
        System.out.println("update server stand-in at " + stub.baseUrl() + " serving " + dir);
    }
}
