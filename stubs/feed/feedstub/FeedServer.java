// Stand-in for the signals feed server (a server that can't be had): serves one feed file, read
// anew on each request, on 127.0.0.1. A missing file answers 404.
// Run: java stubs/feed/feedstub/FeedServer.java <feed.xml> [port]
package feedstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

    private final HttpServer server;

    public FeedServer(Path feed, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = Files.readAllBytes(feed);
            } catch (NoSuchFileException e) {
                body = "no feed".getBytes();
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address of the feed, e.g. http://127.0.0.1:8089/signals.xml */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/signals.xml";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving " + args[0] + " at " + server.getUrl());
    }
}
