/*
 * Stand-in for the app catalog server that the home screens, ProcessorActivity and AdScreen read
 * (it can't be reached from here): a small HTTP server on loopback that answers
 * /Adminpanel/CategoryJson.php with a catalog JSON file (catalog.json beside this one) and 404 to
 * anything else, such as the icon images. The app's catalog host names stay as they are: the JVM's
 * proxy settings (http.proxyHost, http.proxyPort) point them at this server.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CatalogServer {
    private static final String CATALOG_PATH = "/Adminpanel/CategoryJson.php";

    /** Starts the server on a free loopback port; getAddress().getPort() tells which. */
    public static HttpServer start(final File catalog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean isCatalog = exchange.getRequestURI().getPath().equals(CATALOG_PATH);
                byte[] body = isCatalog ? Files.readAllBytes(catalog.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(isCatalog ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
