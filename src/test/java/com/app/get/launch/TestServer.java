package com.app.get.launch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server on 127.0.0.1 for the tests: serves byte bodies by path, answers
 * "Range: bytes=a-" and "bytes=a-b" with 206, and records each request's path and Range header.
 */
public final class TestServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /** "path range" of each request, range "-" when none was sent. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at the root receives every path; handle does its own lookup.
        server.createContext("/", this::handle);
        server.start();
    }

    public TestServer serve(String path, byte[] body, String type) {
        bodies.put(path, body);
        types.put(path, type);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        // Logged before the lookup, for example "/a.bin bytes=100-" or "/missing -".
        requests.add(path + " " + (range == null ? "-" : range));
        byte[] body = bodies.get(path);
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", types.get(path));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // The defaults cover the whole body with 200; a "bytes=" Range narrows from and to and
        // switches the code to 206.
        int from = 0, to = body.length - 1, code = 200;
        if (range != null && range.startsWith("bytes=")) {
            // Example with a 1000-byte body: "bytes=100-" gives from 100 and to 999 with
            // Content-Range "bytes 100-999/1000"; "bytes=100-5000" clamps to 999.
            String[] p = range.substring(6).split("-", -1);
            from = Integer.parseInt(p[0].trim());
            if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(p[1].trim()));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        // For an empty body, to is -1 and len comes out as 0.
        int len = Math.max(0, to - from + 1);
        // HEAD sets Content-Length by hand, because passing -1 tells the exchange that no body
        // follows.
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
        } else {
            // A fixed length makes the exchange send Content-Length, and exactly len bytes are
            // then written from offset from.
            ex.sendResponseHeaders(code, len);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, from, len);
            }
        }
        ex.close();
    }

    @Override
    public void close() {
        // stop(0) shuts down without waiting for exchanges in progress.
        server.stop(0);
    }
}
