// Stand-in for the plugin's backend (a server that can't be had here): a small JDK HttpServer on
// this machine, at the address of URLInterface.HOST (system property tuochebang.backend).
// GET area/list serves cities.json; POST driver/location keeps and prints the lat, lng and
// user-token of every post it got, and refuses one without a token.
package backend;

import com.jalnetro.tuochebang.api.URLInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubBackend {
    /** Every location post received, refused ones too: lat, lng and user-token. */
    public final List<Map<String, String>> locations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StubBackend() throws IOException {
        URI host = URI.create(URLInterface.HOST);
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext(URI.create(URLInterface.areaList).getPath(), exchange -> {
            try (InputStream cities = StubBackend.class.getResourceAsStream("cities.json")) {
                answer(exchange, 200, cities.readAllBytes());
            }
        });
        server.createContext(URI.create(URLInterface.postLocation).getPath(), this::postLocation);
    }

    private void postLocation(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("user-token");
        Map<String, String> got = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            got.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        got.put("user-token", token == null ? "" : token);
        locations.add(got);
        System.out.println("backend got location " + got);
        if (token == null || token.isEmpty()) {
            answer(exchange, 401, "{\"msg\":\"no user-token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, 200, "{\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public StubBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
