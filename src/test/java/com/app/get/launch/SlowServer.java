/*
 * Serves zero-filled bodies over raw sockets, one request per connection, always replying 206. The
 * accept thread hands each connection to its own answer thread and records the socket in open, so
 * close() can stop the listener and any transfer still streaming. Once a socket is closed, the
 * answer thread's next write throws and the thread ends quietly. A body of at most 4 KiB goes out
 * at once; a longer one is throttled.
 */
package com.app.get.launch;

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
 * An HTTP server on 127.0.0.1 whose downloads last: it answers every path with a body of zeros of
 * the given size (206, honouring "Range: bytes=a-" and "bytes=a-b"); up to 4 KiB (a size probe)
 * go at once, more at 1 KiB every 50 ms until close(). Keeps a download running through a test.
 */
public final class SlowServer implements AutoCloseable {
    private final ServerSocket server;
    /**
     * Every accepted socket, kept so close() can cut transfers in progress; entries are never
     * removed.
     */
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final int size;

    public SlowServer(int size) throws IOException {
        this.size = size;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    open.add(s);
                    new Thread(() -> answer(s)).start();
                }
            } catch (IOException closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getLocalPort() + path;
    }

    private void answer(Socket s) {
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) head.append((char) c);
            long from = 0, to = -1;
            for (String line : head.toString().split("\r\n")) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    // 13 is the length of "range: bytes="; split with -1 keeps the empty end of
                    // "bytes=100-", giving ["100", ""] and an open-ended range.
                    String[] p = line.substring(13).trim().split("-", -1);
                    from = Long.parseLong(p[0]);
                    if (p.length > 1 && !p[1].isEmpty()) to = Long.parseLong(p[1]);
                }
            }
            // Example with size 5000: "bytes=1000-" gives len 4999 - 1000 + 1 = 4000,
            // "bytes=0-99999" clamps the end to 4999 for len 5000, and no Range gives the whole
            // 5000.
            long len = (to >= 0 ? Math.min(to, size - 1) : size - 1) - from + 1;
            OutputStream out = s.getOutputStream();
            // Content-Range ends at from + len - 1, for example "bytes 1000-4999/5000".
            out.write(("HTTP/1.1 206 Partial Content\r\nContent-Type: application/octet-stream\r\nAccept-Ranges: bytes\r\n"
                    + "Content-Range: bytes " + from + "-" + (from + len - 1) + "/" + size + "\r\nContent-Length: " + len
                    + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            // A short reply, such as a size probe, is written in one go and the socket closed at
            // once, so the client sees it end.
            if (len <= 4096) {
                out.write(new byte[(int) len]);
                s.close();
            }
            // Longer bodies go out 1024 bytes every 50 ms, about 20 KiB a second; 5,000,000 bytes
            // would take roughly four minutes, and the last chunk carries the remainder.
            for (long sent = 0; len > 4096 && sent < len; sent += 1024) {
                out.write(new byte[(int) Math.min(1024, len - sent)]);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the server socket makes accept throw, ending the accept loop; closing each
        // recorded socket makes blocked writes throw, ending the answer threads.
        server.close();
        for (Socket s : open) s.close();
    }
}
