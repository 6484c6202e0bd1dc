// Stand-in for the publisher's activation server, which cannot be had here.
// It listens on loopback at the port of the app's activation_url setting and refuses every
// activation (HTTP 403), so no device is ever activated through it.
// Start: java stubs/ActivationServer.java
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ActivationServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8085), 0);
        server.createContext("/activate", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "activation refused".getBytes("UTF-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("activation stand-in refusing on http://127.0.0.1:8085/activate");
    }
}
