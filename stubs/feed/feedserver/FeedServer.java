// Stand-in for the buoys' feed server (not to be had): serves http://127.0.0.1:8597/<station> as an RSS feed
// built from stubs/feed/readings.txt, and 404 for a station it doesn't know.
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FeedServer {
    public static final int PORT = 8597;
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> {
            String feed = feed(exchange.getRequestURI().getPath().substring(1));
            byte[] body = (feed == null ? "unknown station" : feed).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(feed == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    static String feed(String station) throws java.io.IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/feed/readings.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 5 || !f[0].equals(station)) {
                continue;
            }
            String air = f[3].isEmpty() && f[4].isEmpty() ? ""
                    : "<tempAriaC>" + f[3] + "</tempAriaC><descAria>" + f[4] + "</descAria>";
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>" + station
                    + "</title><item><title>" + station + "</title><description>" + f[2] + "</description><tempMareC>"
                    + f[1] + "</tempMareC>" + air + "</item></channel></rss>";
        }
        return null;
    }
}
