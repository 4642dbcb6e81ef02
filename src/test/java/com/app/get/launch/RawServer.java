package com.app.get.launch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A socket server on 127.0.0.1 whose replies the test writes byte by byte, for what TestServer
 * does not do: a server that ignores Range, drops the connection, or sends its own headers.
 */
public final class RawServer implements AutoCloseable {
    /** Writes the reply to one request; the connection closes after it. */
    public interface Reply {
        void write(String requestHead, OutputStream out) throws IOException;
    }

    private final ServerSocket socket;
    /** The head of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public RawServer(Reply reply) throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> serve(s, reply));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket s, Reply reply) {
        try (s) {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                head.write(c);
                String h = head.toString(StandardCharsets.ISO_8859_1);
                if (h.endsWith("\r\n\r\n")) break;
            }
            String h = head.toString(StandardCharsets.ISO_8859_1);
            requests.add(h);
            reply.write(h, s.getOutputStream());
            s.getOutputStream().flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    /** A status line and headers, ending the head. */
    public static byte[] head(String status, String... headers) {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        for (String header : headers) sb.append(header).append("\r\n");
        return sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
