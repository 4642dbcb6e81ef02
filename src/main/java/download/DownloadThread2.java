/*
 * Downloads one segment of a task over a raw socket, building an HTTP/1.0 GET request by hand and
 * optionally tunnelling through a SOCKS proxy and TLS. run loops while segment.status is 1 or 5.
 * Each pass parses the current url into scheme, host, port and path, sends headers with a Range
 * taken from the segment, reads up to the header separator and classifies the status code. The
 * pass then retries, follows a redirect, fails with a message in task.mimeType, or streams the
 * body to listener.writeData. The task object is shared with other segment threads: this one
 * writes its url, size, progress, cookie and file-name fields, and the first segment may start
 * more DownloadThread2 instances for further parts.
 */
package download;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.app.get.ANote;
import com.app.get.Back;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;

import app.ui.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public final class DownloadThread2 extends Thread {

    // Private variables
    private static SSLContext sslContext;
    /**
     * Connection of the current pass; each retry closes it through closeSocket and opens a fresh
     * one.
     */
    private Socket            socket;
    private DownloadTask   task;
    /**
     * Receives every body block through writeData and is handed to the segment store when
     * splitting or updating segments.
     */
    private DownloadThread listener;
    /**
     * Part being downloaded; status 4 is set on every failure path, 2 when the body or range is
     * complete, and 0 is treated as a request to stop.
     */
    private Segment        segment;

    // Constructor
    public DownloadThread2(DownloadTask task, DownloadThread listener, Segment segment) {
        this.task      = task;
        this.listener  = listener;
        this.segment   = segment;
    }

    /**
     * A null segment ends the thread at once. The early returns taken when Back.running turns
     * false skip the shutdown block, so updateSegment and the file close run only when the main
     * loop ends by break or by its condition.
     */
    @Override
    public final void run() {

        // Skip useless thread
        if (segment == null) return;

        // Append tick
        AppUtils.sleep(task.nextTick());

        // Get url to download
        int count = 0;
        // Each start resets the task's current address to the source; redirects later overwrite
        // currentUrl.
        task.currentUrl = task.sourceUrl.substring(0);
        String url = task.currentUrl.substring(0);

        // Open file to write segment data progressively
        if (segment.filePath.length() != 0) {
            try {
                // Mode "rw" creates the file when it is missing. On failure the task state becomes
                // 4 and segment.file stays null, but the loop below still runs.
                segment.file = new RandomAccessFile(new File(segment.filePath), "rw");
            } catch (Throwable error) {
                task.mimeType = AppUtils.getString(R.string.s035);
                DownloadQueue.appendError(task, error);
                task.state = 4;
                segment.file = null;
            }
        }

        // Segment has its own address
        if (segment.title.length() != 0) url = segment.title.substring(0);

        // Initialize ssl-context
        if (sslContext == null) {

            try {
                // Any failure here is ignored, leaving https requests to be sent as plain
                // connections.
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
            } catch (Throwable error) {
            }

        }

        // Prepare timeout
        int timeout = Pref.getDownTimeout() * 1000;
        // The preference is in seconds; zero or a negative value becomes a 500 ms timeout, used
        // for both connecting and every read.
        if (timeout <= 0) timeout = 500;

        // Source-URL substrings switch per-host behaviour: hostCheck drops the end offset from the
        // Range header, retryCount 1 forces a Referer header, and flagsA 1 omits Range altogether.
        boolean hostCheck = task.sourceUrl.contains("tohax.com");
        if (task.sourceUrl.contains("mail.ru") || task.sourceUrl.contains("twrp.me")) task.retryCount = 1;
        if (task.sourceUrl.contains("webshare.cz")) task.flagsA = 1;

        String errorText = "";
        // Defaults to plain http (1); it is kept across passes, so an address without a scheme,
        // such as a rebuilt relative redirect, reuses the previous protocol.
        int proto = 1;
        // Also kept across passes, because a url that starts with "/" leaves the previous host in
        // place.
        String host = "";
        // Set after the first 403, which is retried once with the Range start moved from 0 to 1.
        boolean forbiddenError = false;
        // Resource id of the last failure, shown in the give-up message.
        int error = 0;

        // Download is running
        while ((segment.status == 1) || (segment.status == 5)) {

            // Returns instead of breaking, so the shutdown block below is not reached.
            if (!Back.running) {
                closeSocket();
                return;
            }

            // Task is paused, wait
            if (task.lastPhase != 0) {
                // A paused task waits without counting the pass as an attempt.
                AppUtils.sleep(1000L);
                continue;
            }

            // Append count
            count++;
            // Every catch branch adds one more to count, so a failed connection costs two. With
            // getMaxConnections() at 10, passes start at counts 1, 3, 5, 7, 9; the sixth starts at
            // 11 and stops, reporting 10 attempts.
            if (count >= Pref.getMaxConnections()) {
                task.mimeType = AppUtils.getString(R.string.s062) + " (" + (count - 1) + ")" + ((error != 0) ? AppUtils.getString(error) : errorText);
                segment.status = 4;
                break;
            }

            // Lowercased only for the scheme test; url keeps its original case for the request
            // path.
            String text = url.toLowerCase();

            // Exact protocol-name, get http (1) or https (0)
            boolean noScheme;
            // Strips the scheme and records the protocol: http gives 1, https gives 0; with no
            // scheme, proto keeps its earlier value.
            if (text.startsWith("http://")) {
                url = url.substring(7);
                noScheme = false;
                proto = 1;
            } else if (text.startsWith("https://")) {
                url = url.substring(8);
                noScheme = false;
                proto = 0;
            } else {
                noScheme = true;
            }

            // Once an SSLException has set flagAa, every later pass uses plain http, including the
            // default port 80.
            if (task.flagAa) proto = 1;

            // Unsupported protocol
            int offset = url.indexOf("://");
            if (noScheme && (offset != -1) && (offset < 9)) {
                task.mimeType = AppUtils.getString(R.string.s051) + " (" + url.substring(0, offset + 3) + ")";
                segment.status = 4;
                break;
            }

            // Split host and path
            String h;
            // The path starts at the first "/" or, when there is none, at the first "?".
            // "example.com:8080/a?b" gives host "example.com:8080" and path "/a?b"; a bare host
            // gets path "/".
            offset = url.indexOf("/");
            if (offset == -1) offset = url.indexOf("?");

            if (offset != -1) {
                h = url.substring(offset);
                if (offset != 0) host = url.substring(0, offset);
            } else {
                host = url.substring(0);
                h = "/";
            }

            // Check host
            if (AppUtils.isYoutubeUrl(host)) {
                task.mimeType = AppUtils.getString(R.string.s078);
                segment.status = 4;
                break;
            }

            if (AppUtils.isInvalidHost(host)) {
                task.mimeType = AppUtils.getString(R.string.s063);
                segment.status = 4;
                break;
            }

            // Get port from URL, if exists or define from protocol
            int port = (proto != 0) ? 80 : 443;

            offset = host.indexOf(":");
            if (offset != -1) {

                try {
                    text = host.substring(offset + 1);
                    if (text.length() != 0) port = Integer.parseInt(text);
                } catch (Throwable error2) {
                }

                host = host.substring(0, offset);
            }

            // Is hosts-file parsed?
            HostEntry hostEntry = HostRegistry.findByPrefix(host);

            // Addresses containing one specific substring always use port 8081.
            if (url.contains("streambox.in")) port = 8081;

            // Address to retry with
            String requestUrl = url;

            // Build header
            StringBuilder data3 = new StringBuilder();

            // Build request-head
            data3.append("GET ");
            data3.append(h);
            data3.append(" HTTP/1.0\r\n");
            data3.append("Host: ");
            data3.append(host);
            data3.append("\r\n");

            data3.append("Pragma: no-cache\r\n");
            data3.append("Cache-Control: no-cache\r\n");
            data3.append("User-Agent: ");
            data3.append(HostRegistry.resolveTitle(task));
            data3.append("\r\n");
            data3.append("Accept: */*\r\n");

            // Add authorisation if you have set
            if (task.textA.length() != 0) {
                data3.append("Authorization: ");
                data3.append(task.textA);
                data3.append("\r\n");
            } else if (hostEntry != null) {
                data3.append("Authorization: ");
                data3.append("Basic ");
                data3.append(Base64.encodeToString(((hostEntry.proxyHost + ":" + hostEntry.proxyUser).getBytes()), Base64.NO_WRAP));
                data3.append("\r\n");
            }

            // Add referer if you have set
            if (task.textB.length() != 0) {
                data3.append("Referer: ");
                data3.append(task.textB);
                data3.append("\r\n");
            } else if (task.retryCount != 0) {
                data3.append("Referer: ");
                if (task.headerA.length() >= 7) {
                    data3.append(task.headerA);
                } else {
                    data3.append(task.sourceUrl);
                }
                data3.append("\r\n");
            }

            // Add range
            if (task.flagsA != 1) {
                data3.append("Range: bytes=");

                // After a 'forbidden error' start at 1 instead of 0
                data3.append((forbiddenError && segment.trimStart == 0L) ? 1L : segment.trimStart);
                data3.append("-");

                // Add end offset if is set
                if (!((segment.trimEnd == -1L) || (hostCheck))) {
                    data3.append(segment.trimEnd);
                }

                data3.append("\r\n");
            }

            // Add cookies if you have set
            if (task.headerB.length() != 0) {
                data3.append("Cookie: ");
                data3.append(task.headerB);
                data3.append("\r\n");
            }

            // Add custom request headers, if exists
            if (task.textC.length() != 0) {

                // Names in textC and values in textD are newline-separated and paired by position;
                // when the counts differ, no custom header is sent at all.
                String[] names = task.textC.split("\n");
                String[] values = task.textD.split("\n");

                if (names.length == values.length) {
                    for (int k = 0; k < names.length; k++) {
                        data3.append(names[k]);
                        data3.append(": ");
                        data3.append(values[k]);
                        data3.append("\r\n");
                    }
                }

            }

            // Finish the request-head
            data3.append("\r\n");
            String head = data3.toString();

            // ----------------------------------------------------------------------
            //                                CONNECTION
            // ----------------------------------------------------------------------

            // Define most optimized slot-size
            int speed = HostRegistry.getThreads(task);
            int threads = HostRegistry.getSpeed(task);
            segment.slot = speed * 128 / threads;
            if (segment.slot < 1024 * 9) segment.slot = 1024 * 9;
            if (segment.slot > 1024 * 16) segment.slot = 1024 * 16;

            byte[] data;
            byte[] header;
            int slot;
            // data receives body blocks and header gathers raw response bytes; both are one slot
            // long. A failed allocation ends the segment.
            try {
                data = new byte[segment.slot];
                slot = segment.slot;
                header = new byte[slot];
            } catch (Throwable error2) {
                task.mimeType = AppUtils.getString(R.string.s063);
                segment.status = 4;
                break;
            }

            // Delay between blocks to keep the speed limit
            segment.attempts = (speed != 961 && !task.isMultiPart()) ? segment.slot * 1000 * threads / AppUtils.speedToBytes(speed) : 0;

            // The alternate name is read as "host:port" of a SOCKS proxy; a missing or non-numeric
            // port becomes 8080.
            String proxyAddr = HostRegistry.getAltName(task);
            String proxyName = "";
            int proxyPort = 8080;

            // Has download working proxy-server?
            if (proxyAddr.length() != 0) {
                String[] vnames = proxyAddr.split(":");
                proxyName = vnames[0];
                if (vnames.length > 1) {
                    try {
                        proxyPort = Integer.parseInt(vnames[1]);
                    } catch (Throwable error2) {
                        proxyPort = 8080;
                    }
                }
            }

            // ---------------------------------------------------------------
            //                           START CONNECTION
            // ---------------------------------------------------------------

            try {

                Proxy proxy;
                boolean connect = true;

                // For https through a proxy, the tunnel is connected first and TLS is layered on
                // it; autoClose true makes closing the TLS socket also close the tunnel, and
                // connect is cleared because the socket is already connected.
                if ((proto == 0) && (sslContext != null)) {

                    // Secured SSL connection
                    if (proxyAddr.length() != 0) {

                        // Create proxy connection
                        proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyName, proxyPort));
                        Socket socket2 = new Socket(proxy);
                        socket = socket2;
                        socket2.setSoTimeout(timeout);

                        socket2.connect(new InetSocketAddress(host, port), timeout);
                        socket = sslContext.getSocketFactory().createSocket(socket2, host, port, true);
                        connect = false;

                    } else {

                        // Create simple connection
                        socket = sslContext.getSocketFactory().createSocket();

                    }

                } else if (proxyAddr.length() != 0) {
                    // Create proxy connection
                    proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyName, proxyPort));
                    socket = new Socket(proxy);
                } else {
                    // Create simple connection
                    socket = new Socket();
                }

                // The timeout covers both the connect below and every later read on this socket.
                socket.setSoTimeout(timeout);
                if (connect) socket.connect(new InetSocketAddress(host, port), timeout);

                // Verify the server identity of secured connections
                if (socket instanceof SSLSocket) {
                    SSLSocket sslSocket = (SSLSocket) socket;
                    sslSocket.startHandshake();
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                        throw new SSLPeerUnverifiedException(host);
                    }
                }

            } catch (UnknownHostException error2) {
                task.mimeType = AppUtils.getString(R.string.s036);
                segment.status = 4;
                closeSocket();
                break;
            } catch (SocketTimeoutException error2) {
                closeSocket();
                AppUtils.sleep(100L);
                count++;
                error = R.string.s048;
                url = requestUrl;
                errorText = "";
                continue;
            } catch (IOException error2) {
                closeSocket();
                AppUtils.sleep(timeout);
                count++;
                error = R.string.s046;
                url = requestUrl;
                errorText = "";
                continue;
            } catch (Throwable error2) {
                closeSocket();
                count++;
                timeout = 16000;
                error = R.string.s063;
                url = requestUrl;
                errorText = "";
                continue;
            }

            // Task is running
            if ((!Back.running) || (segment.status == 0)) {
                closeSocket();
                break;
            }

            // -----------------------------------------------------------
            //                            RESPONSE
            // -----------------------------------------------------------

            InputStream inputStream;
            // received counts bytes gathered in header; full becomes true once another 768-byte
            // read might not fit. textTrim maps each byte to one char, so its indexes equal byte
            // offsets in header, while textRe decodes the same bytes as UTF-8 for file-name
            // parsing.
            int received = 0;
            boolean full = false;
            boolean headerFound = false;
            String textTrim = "";
            String textRe = "";

            try {

                // Server handling
                inputStream = socket.getInputStream();
                // The request head is encoded with the platform default charset.
                socket.getOutputStream().write(head.getBytes());

                // Download is not running anymore
                if ((!Back.running) || (segment.status == 0)) {
                    closeSocket();
                    return;
                }
                AppUtils.sleep(100L);

                byte[] ln4 = new byte[768];

                // Read until the header is complete
                while (true) {

                    // Download is not running anymore
                    if ((segment.status != 1) && (segment.status != 5)) break;

                    // Blocks for at most the socket timeout; a timeout raises
                    // SocketTimeoutException and is caught below.
                    int read = inputStream.read(ln4);

                    // Download is not running anymore
                    if ((!Back.running) || (segment.status == 0)) {
                        closeSocket();
                        return;
                    }

                    // Stream is finished
                    if (read == -1) {
                        // At end of stream, an empty response leaves headerFound false; a response
                        // not starting with "HTTP/" is kept whole as body data; otherwise a
                        // separator is appended so the partial header is treated as complete.
                        if (received == 0) break;
                        if (!textTrim.startsWith("HTTP/")) {
                            System.arraycopy(header, 0, data, 0, received);
                            break;
                        }
                        textTrim = textTrim + "\r\n\r\n";
                        textRe = textRe + "\r\n\r\n";
                        read = 0;
                    }

                    // Something readed
                    if (read != 0) {

                        // Append plain data
                        System.arraycopy(ln4, 0, header, received, read);
                        received = received + read;
                        // Checked before the next read so a full 768-byte chunk can never overrun
                        // header.
                        full = received + 768 > slot;

                        byte[] pChars2 = new byte[read];
                        System.arraycopy(ln4, 0, pChars2, 0, read);

                        // Trying to append http-response
                        textRe = textRe + new String(pChars2, "UTF-8");
                        StringBuilder deq = new StringBuilder();
                        for (int k = 0; k < read; k++) {
                            deq.append((char) ln4[k]);
                        }

                        // Append as string
                        textTrim = textTrim + deq.toString();

                    }

                    // Header is received?
                    int end = textTrim.indexOf(("\r\n" + "\r\n"));
                    String lineEnd;
                    if (end == -1 && textTrim.startsWith("HTTP/")) {
                        end = textTrim.indexOf(("\n" + "\n"));
                        lineEnd = "\n";
                    } else {
                        lineEnd = "\r\n";
                    }

                    // end 0 or -1 means no usable header yet; reading goes on until the buffer is
                    // full, and then everything gathered is treated as body data.
                    if (end <= 0) {
                        // No header fits into the buffer, treat all as data
                        if (full) {
                            System.arraycopy(header, 0, data, 0, received);
                            break;
                        }
                        continue;
                    }

                    // Move data from begin of array
                    String separator = lineEnd + lineEnd;
                    // Bytes after the separator are body data and move to the start of data. With
                    // the header end at 120 and a CRLF separator, offsetResponse is 124, so 700
                    // received bytes leave 576 body bytes.
                    int offsetResponse = separator.length() + end;
                    received = received - offsetResponse;
                    System.arraycopy(header, offsetResponse, data, 0, received);

                    // Modify texts to readable line
                    textRe = textRe.substring(0, textRe.indexOf(separator) + separator.length());
                    textTrim = textTrim.substring(0, end).replaceAll("\r\n", " ").replaceAll("\n", " ");

                    headerFound = true;
                    break;

                }

            } catch (SSLException sslException) {

                // The first TLS failure only sets flagAa, which switches the next pass to plain
                // http; after that each failure counts once more and the segment gives up once
                // count passes 8.
                closeSocket();
                AppUtils.sleep(100L);

                // Retry as plain connection, give up after too many tries
                if (task.flagAa) {
                    count++;
                    if (count > 8) {
                        task.mimeType = AppUtils.getString(R.string.s720);
                        segment.status = 4;
                        break;
                    }
                } else {
                    task.flagAa = true;
                }
                url = requestUrl;
                errorText = "";
                continue;

            } catch (SocketTimeoutException ex) {

                closeSocket();
                AppUtils.sleep(100L);
                count++;
                error = R.string.s048;
                url = requestUrl;
                errorText = "";
                continue;

            } catch (IOException ex) {

                closeSocket();
                AppUtils.sleep(timeout);
                count++;
                error = R.string.s046;
                url = requestUrl;
                errorText = "";
                continue;

            } catch (Throwable ex) {

                // Unlike the connection phase, an unexpected failure here leaves the timeout
                // unchanged.
                closeSocket();

                // Wait before next try
                AppUtils.sleep(100L);

                // Download should be continued
                count++;
                error = R.string.s063;
                url = requestUrl;
                errorText = "";
                continue;

            }

            if (headerFound) {

                // Split the header to words
                ArrayList<String> words = new ArrayList<>();
                ArrayList<String> lowerWords = new ArrayList<>();
                // Header names and values are all separate words; lowerWords keeps the same
                // positions so an index found in it also selects the original word.
                for (String word : textTrim.split(" ")) {
                    if (word.length() != 0 && word.compareTo(" ") != 0) {
                        words.add(word);
                        lowerWords.add(word.toLowerCase());
                    }
                }

                String code;
                String codeClass;
                try {
                    // The code is the first three characters of the second word, so "HTTP/1.1 206
                    // Partial Content" gives "206" and class "2". A header with fewer than two
                    // words or a shorter word ends the segment.
                    code = words.get(1).substring(0, 3);
                    codeClass = code.substring(0, 1);
                } catch (Throwable error2) {
                    task.mimeType = AppUtils.getString(R.string.s039);
                    segment.status = 4;
                    closeSocket();
                    break;
                }

                // Only the word right after "Set-Cookie:" is kept, so "a=1; path=/" stores "a=1;",
                // and a later cookie header replaces an earlier one.
                int index = lowerWords.indexOf("set-cookie:");
                if (index != -1 && index != words.size() - 1) {
                    task.headerB = words.get(index + 1);
                }

                // Web page instead of a file
                if (Pref.browserAuto && (segment.status == 5 && textTrim.contains("text/html")
                        && !AppUtils.isVkUrl(host) && !AppUtils.hasFileHeaders(lowerWords))) {

                    // A first non-301 redirect to HTML is retried once at the same address with
                    // retryCount set, which adds a Referer, instead of following Location.
                    if (task.retryCount == 0 && codeClass.compareTo("3") == 0 && code.compareTo("301") != 0
                            && !task.sourceUrl.contains("sibnet.ru")) {
                        task.retryCount = 1;
                        closeSocket();
                        count++;
                        error = R.string.s054;
                        url = requestUrl;
                        errorText = "";
                        continue;
                    }

                    // An HTML reply with no redirect and no file-name marker opens the source
                    // address in the Web activity, only when the task is running and not stopping,
                    // and then ends the segment.
                    if ((code.compareTo("403") != 0 || forbiddenError) && codeClass.compareTo("3") != 0
                            && !textTrim.contains("filename=") && !textTrim.contains("filename*")
                            && !textTrim.contains("filename =") && !textTrim.contains("filename: ")
                            && !textTrim.contains(" name=")) {
                        if (!task.isStopping && task.state == 1) {
                            Context context = AppUtils.appContext;
                            AppUtils.launch(new Intent(context, Web.class)
                                    .putExtra("android.intent.extra.TEXT", task.sourceUrl).putExtra("ModeEdit", 1));
                        }
                        task.webPage = true;
                        task.mimeType = AppUtils.getString(R.string.s054);
                        segment.status = 4;
                        closeSocket();
                        break;
                    }
                }

                boolean rangeError;
                // rangeError becomes true only for 416; every other accepted code leaves it false.
                if (codeClass.compareTo("3") == 0) {

                    // Redirect
                    int location = lowerWords.indexOf("location:");
                    // 305 is treated as a fatal redirect.
                    if (code.compareTo("305") == 0) {
                        task.mimeType = AppUtils.getString(R.string.s037) + " (" + AppUtils.getString(R.string.s040) + ")";
                        segment.status = 4;
                        closeSocket();
                        break;
                    }
                    if (location != -1 && location != words.size() - 1) {
                        // The Location value is the next word, so it cannot contain spaces. A
                        // protocol-relative "//host/x" gets the scheme of the current pass.
                        url = words.get(location + 1).trim();
                        if (url.startsWith("//")) {
                            url = (proto != 0 ? "http:" : "https:").concat(url);
                        }
                        // A location without its own scheme is rebuilt against the current host,
                        // adding the port only when it is not the default. With host "a.com" on
                        // port 80, "/x/y" and "x/y" both become "a.com/x/y"; "file.bin" requested
                        // from "a.com/dir/old" becomes "a.com/dir/file.bin".
                        if (!AppUtils.isHttpUrl(url)) {
                            int scheme = url.indexOf("://");
                            if (scheme == -1 || scheme >= 9) {
                                int slash = url.indexOf("/");
                                if (slash != -1) {
                                    url = host + (port != ((proto != 0) ? 80 : 443) ? ":" + port : "") + (slash == 0 ? "" : "/") + url;
                                } else {
                                    int lastSlash = requestUrl.lastIndexOf("/");
                                    if (lastSlash == -1) lastSlash = requestUrl.length();
                                    url = requestUrl.substring(0, lastSlash) + "/" + url;
                                }
                            }
                        }
                        // The next pass requests the new address; since it carries no scheme after
                        // rebuilding, proto stays as it is. A redirect without a Location header
                        // falls through and is handled like a success.
                        task.currentUrl = url.substring(0);
                        closeSocket();
                        count++;
                        error = R.string.s037;
                        errorText = "";
                        continue;
                    }
                    rangeError = false;

                } else if (codeClass.compareTo("4") == 0) {

                    // Client error
                    task.mimeType = AppUtils.getString(R.string.s038) + " (";
                    if (code.compareTo("400") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s041);
                    } else if (code.compareTo("401") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s042);
                    } else if (code.compareTo("403") == 0) {
                        // Outside the three listed host suffixes, the first 403 is retried once
                        // with forbiddenError set; for those suffixes, a 403 received over the
                        // plain-http fallback clears flagAa and retries over https.
                        if (!host.endsWith("googleusercontent.com") && !host.endsWith("drive.google.com")
                                && !host.endsWith("docs.google.com")) {
                            if (!forbiddenError) {
                                closeSocket();
                                count++;
                                error = R.string.s043;
                                forbiddenError = true;
                                url = requestUrl;
                                errorText = "";
                                continue;
                            }
                            task.mimeType = task.mimeType + AppUtils.getString(R.string.s043);
                        } else {
                            if (task.flagAa) {
                                task.flagAa = false;
                                count++;
                                closeSocket();
                                url = requestUrl;
                                errorText = "";
                                continue;
                            }
                            task.mimeType = task.mimeType + AppUtils.getString(R.string.s055);
                        }
                    } else if (code.compareTo("404") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s044);
                    } else if (code.compareTo("410") != 0) {
                        task.mimeType = task.mimeType + "HTTP " + code;
                    } else {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s045);
                    }
                    task.mimeType = task.mimeType + ")";
                    // For a host matched by AppUtils.isVkUrl, the message is replaced and a note
                    // is shown once.
                    if (AppUtils.isVkUrl(host)) {
                        task.mimeType = AppUtils.getString(R.string.s080);
                        ANote.showNoteOnce("NOTE_BADLINK");
                    }
                    closeSocket();
                    // Every 4xx except 416 ends the segment; 416 goes on to the range handling
                    // below with rangeError set.
                    if (code.compareTo("416") != 0) {
                        segment.status = 4;
                        break;
                    }
                    rangeError = true;

                } else if (codeClass.compareTo("5") == 0) {

                    // Server error
                    task.mimeType = AppUtils.getString(R.string.s039) + " (";
                    if (code.compareTo("500") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s046);
                    } else if (code.compareTo("502") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s047);
                    } else if (code.compareTo("503") == 0) {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s048);
                    } else if (code.compareTo("504") != 0) {
                        task.mimeType = task.mimeType + "HTTP " + code;
                    } else {
                        task.mimeType = task.mimeType + AppUtils.getString(R.string.s049);
                    }
                    task.mimeType = task.mimeType + ")";
                    segment.status = 4;
                    closeSocket();
                    break;

                } else {
                    rangeError = false;
                }

                // Position of the Content-Range header; it is reset to -1 whenever its value
                // cannot be used.
                int range = lowerWords.indexOf("content-range:");
                // Only the first segment sets the task's total size, resume state and file name.
                if (segment.index == 0) {

                    long oldSize = task.totalBytes;

                    // Total size from the content range
                    if (range != -1 && range != words.size() - 1) {
                        try {
                            String[] parts = words.get((lowerWords.get(range + 1).compareTo("bytes") != 0 ? 1 : 2) + range)
                                    .replace(";", "").split("/");
                            if (parts.length > 1) {
                                if (!parts[1].startsWith("*")) {
                                    task.totalBytes = Long.parseLong(parts[1].replace("{", "").replace("}", "").replace("&quot;", ""));
                                } else {
                                    String[] bounds = parts[0].split("-");
                                    if (bounds.length > 1) {
                                        task.totalBytes = Long.parseLong(bounds[1]) + 1L;
                                    } else {
                                        range = -1;
                                    }
                                }
                            } else {
                                range = -1;
                            }
                        } catch (Throwable error2) {
                            range = -1;
                        }
                    }

                    // For a 416: progress equal to the total means the file is already complete
                    // (status 2); progress past the total with an HTML body fails and restores the
                    // earlier size; otherwise one retry is made without a Range header before
                    // giving up.
                    if (rangeError) {
                        if (task.bytesDone == task.totalBytes) {
                            task.mimeType = AppUtils.getString(R.string.s065);
                            segment.status = 2;
                            closeSocket();
                            break;
                        }
                        if (task.totalBytes > 0L && task.bytesDone > task.totalBytes && textTrim.contains("text/html")) {
                            task.mimeType = AppUtils.getString(R.string.s055);
                            segment.status = 4;
                            task.totalBytes = oldSize;
                            closeSocket();
                            break;
                        }
                        if (task.flagsA == 0) {
                            task.flagsA = 1;
                            closeSocket();
                            count++;
                            error = R.string.s041;
                            url = requestUrl;
                            errorText = "";
                            continue;
                        }
                        segment.status = 4;
                        closeSocket();
                        break;
                    }

                    if (range == -1) {
                        // A plain running segment that gets HTML with no Content-Range fails
                        // rather than saving a page as the file.
                        if (segment.status == 1 && textTrim.contains("text/html")) {
                            task.mimeType = AppUtils.getString(R.string.s055);
                            segment.status = 4;
                            closeSocket();
                            break;
                        }

                        // Server does not resume, start from the beginning
                        if (code.compareTo("206") != 0) {
                            segment.trimStart = 0L;
                            task.bytesDone = 0L;
                            if (task.priority == 0 && HostRegistry.getPriority(task) == 0) {
                                task.priority = 1;
                                if (!task.isStopping && !task.isUseSpecial() && !task.isMultiPart()) {
                                    AppUtils.showMessage(AppUtils.getString(R.string.s050) + " " + task.targetName, true);
                                }
                            }
                        }

                        // The total comes from Content-Length when present and parsable, and stays
                        // 0 otherwise, which later leaves the range open.
                        task.totalBytes = 0L;
                        int length = lowerWords.indexOf("content-length:");
                        if (length != -1 && length != words.size() - 1) {
                            try {
                                if (!lowerWords.get(length + 1).contains("array")) {
                                    task.totalBytes = Long.parseLong(words.get(length + 1).replace(";", "").replace("&quot;", ""));
                                }
                            } catch (Throwable error2) {
                            }
                        }
                    }

                    // Find the file name
                    try {
                        // The header is URL-decoded before searching. The first marker found, in
                        // the order filename=, filename* (from the first apostrophe after it, or
                        // else right after the marker), "filename =", "filename: " and " name=",
                        // sets the start, and skip is the length passed over.
                        String decoded = AppUtils.urlDecode(textRe);
                        String lower = decoded.toLowerCase();
                        int found = lower.indexOf("filename=");
                        int start;
                        int skip;
                        if (found == -1 && (found = lower.indexOf("filename*")) != -1 && (start = lower.indexOf("'", found)) != -1) {
                            skip = 1;
                        } else {
                            start = found;
                            skip = 9;
                        }
                        if (start == -1) {
                            start = lower.indexOf("filename =");
                            skip = 10;
                        }
                        if (start == -1) {
                            start = lower.indexOf("filename: ");
                            skip = 10;
                        }
                        if (start == -1) {
                            start = lower.indexOf(" name=");
                            skip = 6;
                        }
                        // The name runs to the end of its header line. For "attachment;
                        // filename=\"a b.zip\"; size=3" the text after the marker is cut at ";" to
                        // "\"a b.zip\"" and then passed to sanitizeFileName; cuts at ";" or "?"
                        // only apply past the third character.
                        if (start != -1) {
                            int stop = lower.indexOf("\r", start);
                            if (stop == -1) stop = lower.indexOf("\n", start);
                            if (stop == -1) stop = lower.length();
                            task.serverFileName = decoded.substring(start + skip, stop).trim();
                            if (task.serverFileName.length() != 0) {
                                int cut = task.serverFileName.indexOf(";");
                                if (cut > 2) task.serverFileName = task.serverFileName.substring(0, cut);
                                cut = task.serverFileName.indexOf("?");
                                if (cut > 2) task.serverFileName = task.serverFileName.substring(0, cut);
                                task.serverFileName = AppUtils.sanitizeFileName(task.serverFileName);
                            }
                        }

                        // Name from the redirected address
                        if (task.serverFileName.length() == 0 && (task.currentUrl.length() > 32
                                && !task.sourceUrl.endsWith(task.currentUrl))) {
                            String name = AppUtils.getFileName(task.currentUrl);
                            if (AppUtils.isValidFileName(name)) task.serverFileName = name;
                        }

                        // Name from the query parameters
                        if (task.serverFileName.length() == 0 && task.currentUrl.length() > 32) {
                            String decodedUrl = AppUtils.urlDecode(task.currentUrl);
                            String lowerUrl = decodedUrl.toLowerCase();
                            // Each query key in AppUtils.fileNameParams is tried in order; the
                            // value runs to the next "&", must be at least three characters long,
                            // and the first valid one wins, reduced to its last path part when it
                            // contains "/".
                            for (String key : AppUtils.fileNameParams) {
                                int at = lowerUrl.indexOf(key);
                                if (at != -1) {
                                    int from = at + key.length();
                                    int to = decodedUrl.indexOf("&", from);
                                    if (to == -1) to = decodedUrl.length();
                                    if (from < to - 2) {
                                        String name = decodedUrl.substring(from, to).trim();
                                        if (AppUtils.isValidFileName(name)) {
                                            task.serverFileName = name.contains("/") ? AppUtils.getFileName(name)
                                                    : AppUtils.sanitizeFileName(name);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Name from the content type
                        if (task.groupId == 0 && task.serverFileName.length() == 0) {
                            int type = lowerWords.indexOf("content-type:");
                            if (type != -1 && type != words.size() - 1) {
                                try {
                                    HashMap extensions = Pref.mimeExtensions;
                                    String ext = (String) extensions.get(lowerWords.get(type + 1).split(";")[0]);
                                    if (ext != null) {
                                        task.serverFileName = task.targetName + "." + ext;
                                    }
                                } catch (Throwable error2) {
                                }
                            }
                        }

                        // With improveNames on, a server name of a recognised file type replaces
                        // the target name and sets its group.
                        if (Pref.improveNames && task.groupId == 0
                                && (task.serverFileName.length() != 0 && AppUtils.getFileType(task.serverFileName) != 0)) {
                            task.targetName = task.serverFileName;
                            task.groupId = AppUtils.getFileType(task.targetName);
                        }
                    } catch (Throwable error2) {
                        // Any parsing failure discards a partly built server name.
                        task.serverFileName = "";
                    }

                } else if (range == -1 && (HostRegistry.getPriority(task) == 1 && segment.startOffset != 0L
                        && segment.status == 1 && code.compareTo("206") != 0)) {

                    if (!hostCheck && !rangeError) {
                        closeSocket();
                        count++;
                        hostCheck = true;
                        error = R.string.s041;
                        errorText = "";
                        url = requestUrl;
                        continue;
                    }
                    segment.status = 4;

                } else if ((range == -1 || rangeError) && segment.status == 1) {

                    // A segment that has made no progress on a host whose priority is 0 fails and,
                    // outside multi-part tasks, is removed from the store; otherwise only an HTML
                    // reply fails it.
                    if (HostRegistry.getPriority(task) == 0 && segment.startOffset == segment.trimStart) {
                        segment.status = 4;
                        if (!task.isMultiPart()) {
                            task.segmentStore.removeSegment(segment);
                        }
                    } else if (textTrim.contains("text/html")) {
                        task.mimeType = AppUtils.getString(R.string.s055);
                        segment.status = 4;
                    }

                }

                // Length of a part
                if (task.isMultiPart() && segment.index != 0 && segment.length == 0L) {
                    if (range != -1 && range != words.size() - 1) {
                        try {
                            String[] parts = words.get((lowerWords.get(range + 1).compareTo("bytes") != 0 ? 1 : 2) + range)
                                    .replace(";", "").split("/");
                            if (parts.length > 1) {
                                if (!parts[1].startsWith("*")) {
                                    segment.length = Long.parseLong(parts[1].replace("{", "").replace("}", "").replace("&quot;", ""));
                                } else {
                                    String[] bounds = parts[0].split("-");
                                    if (bounds.length > 1) {
                                        segment.length = Long.parseLong(bounds[1]) + 1L;
                                    } else {
                                        range = -1;
                                    }
                                }
                            } else {
                                range = -1;
                            }
                        } catch (Throwable error2) {
                            range = -1;
                        }
                    }
                    if (range == -1) {
                        int length = lowerWords.indexOf("content-length:");
                        if (length != -1 && length != words.size() - 1) {
                            try {
                                if (!lowerWords.get(length + 1).contains("array")) {
                                    segment.length = Long.parseLong(words.get(length + 1).replace(";", "").replace("&quot;", ""));
                                }
                            } catch (Throwable error2) {
                            }
                        }
                    }
                }

            }

            // Sizes of at least 4 GiB (2^32 bytes) show a one-time note.
            if (task.totalBytes >= 4294967296L) {
                ANote.showNoteOnce("NOTE_BIGSIZE");
            }

            // Not a regular download
            if (segment.status != 1) {
                // A status-5 segment captures the whole body, including the bytes read with the
                // header, and stops early if its status changes. Special tasks write it to a cache
                // file named after the target, load that file into TorrentSessionManager and
                // rename it to textK; multi-part tasks buffer it in memory and parse it as text in
                // PlaylistManager.
                if (segment.status == 5) {
                    if (task.isUseSpecial()) {
                        try {
                            File file = AppUtils.getCacheFile(task.targetName);
                            file.delete();
                            OutputStream stream = AppUtils.openOutputStream(file);
                            try {
                                do {
                                    stream.write(data, 0, received);
                                    if (segment.status != 5) break;
                                    AppUtils.sleep(1L);
                                    if (data.length != segment.slot) data = new byte[segment.slot];
                                    received = inputStream.read(data);
                                } while (received != -1);
                                stream.flush();
                            } finally {
                                stream.close();
                            }
                            TorrentSessionManager.loadFromFile(file, task);
                            file.renameTo(AppUtils.getCacheFile(task.textK));
                        } catch (Throwable error2) {
                        }
                    } else if (task.isMultiPart()) {
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            do {
                                stream.write(data, 0, received);
                                if (segment.status != 5) break;
                                AppUtils.sleep(1L);
                                if (data.length != segment.slot) data = new byte[segment.slot];
                                received = inputStream.read(data);
                            } while (received != -1);
                            ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());
                            PlaylistManager.parseFromReader(new BufferedReader(new InputStreamReader(input)), task);
                        } catch (Throwable error2) {
                        }
                    }
                    // Status 0 ends the loop. Failures while capturing are ignored, so the segment
                    // still ends as status 0.
                    segment.status = 0;
                }
                closeSocket();
                break;
            }

            // Maybe warn about SmartDL-capability for current user
            if (task.priority == 1 && HostRegistry.getPriority(task) == 0) {
                ANote.showNoteOnce("NOTE_SMARTDL");
            }

            // Split the download into parts
            if (task.totalBytes != 0L && task.bytesDone == 0L && task.priority == 0 && task.flagsA == 0) {
                if (HostRegistry.getPriority(task) == 1) {
                    try {
                        final SegmentManager store = task.segmentStore;
                        final DownloadThread owner = listener;
                        // If any segment is in state 3, the store is rebalanced on this thread;
                        // otherwise splitting runs on a new thread while this one goes on reading.
                        if (store.countByState(3) != 0) {
                            store.rebalance(owner);
                        } else {
                            new Thread(() -> SegmentManager.splitSegment(store, owner)).start();
                        }
                    } catch (Throwable error2) {
                    }
                } else if (HostRegistry.getSpeed(task) > 1 && segment.index == 0 && task.segmentStore.getSegmentCount() == 1) {
                    // Parts are at least the minimum part size in KiB, and their count is cut to
                    // cover the total. For 10485760 bytes, a speed value of 4 and a 4096 KiB
                    // minimum, the part size rises to 4194304 and the count drops to 3, starting
                    // new open-ended parts at 4194304 and 8388608.
                    long partSize = task.totalBytes / HostRegistry.getSpeed(task);
                    if (partSize < Pref.getMinPartSize() * 1024) {
                        partSize = Pref.getMinPartSize() * 1024;
                    }
                    long parts = HostRegistry.getSpeed(task);
                    if (partSize * parts > task.totalBytes) {
                        parts = (task.totalBytes + partSize - 1L) / partSize;
                    }
                    for (int k = 1; k < parts; k++) {
                        try {
                            Segment part = new Segment();
                            part.status = 1;
                            part.index = k;
                            part.startOffset = k * partSize;
                            part.trimStart = part.startOffset;
                            part.trimEnd = -1L;
                            task.segmentStore.addSegment(part);
                            new DownloadThread2(task, listener, part).start();
                        } catch (Throwable error2) {
                            // A part that cannot be created gives this segment status 3, which
                            // skips the read loop below and ends the main loop.
                            segment.status = 3;
                        }
                    }
                }
            }

            // A single download with an open end gets the last byte of the file as its end; with a
            // total of 0 this gives -1 again and the range stays open.
            if (segment.trimEnd == -1L && !task.isMultiPart()) {
                segment.trimEnd = task.totalBytes - 1L;
            }
            // Holds the time in milliseconds at which block reading starts, despite its name.
            segment.bytesRead = System.currentTimeMillis();

            // Download blocks while not error
            try {
                // The first block written is the body already read along with the header. Reading
                // goes on while writeData returns true, the segment is running and the task is not
                // paused; the block is reallocated when another thread changes segment.slot.
                while (segment.status == 1 && task.lastPhase == 0 && listener.writeData(segment, data, received)) {
                    AppUtils.sleep(segment.attempts);
                    if (data.length != segment.slot) data = new byte[segment.slot];
                    received = inputStream.read(data);
                    if (!Back.running) {
                        closeSocket();
                        return;
                    }
                    if (received == -1) {
                        // End of stream completes only an open-ended or multi-part segment;
                        // otherwise status stays 1 and the main loop sends a new request for the
                        // same segment.
                        if (segment.trimEnd == -1L || task.isMultiPart()) {
                            task.mimeType = AppUtils.getString(R.string.s058);
                            segment.status = 2;
                        }
                        break;
                    }
                }
            } catch (Throwable error2) {
            }

            closeSocket();
            // The next pass repeats the same address; only a redirect changes url between passes.
            url = requestUrl;
            errorText = "";

        }

        // ------------------------------------------------------------------
        //                                SHUTDOWN
        // ------------------------------------------------------------------

        task.segmentStore.updateSegment(listener, segment);

        // Maybe warn about SmartDL-capability for current user
        if (segment.index >= 1 && segment.status == 4 && HostRegistry.getPriority(task) == 0) {
            ANote.showNoteOnce("NOTE_SMARTDL");
        }

        // The segment file is closed and cleared only here, so the early returns above leave it
        // open.
        RandomAccessFile file = segment.file;
        if (file != null) {
            try {
                file.close();
            } catch (Throwable error2) {
            }
            segment.file = null;
        }

    }

    /**
     * Close errors are ignored and the field is cleared, so calling it again has no effect and
     * each pass opens a new socket.
     */
    private void closeSocket() {

        Socket current = socket;
        if (current != null) {
            try {
                current.close();
            } catch (Throwable error2) {
            }
        }

        socket = null;

    }

}
