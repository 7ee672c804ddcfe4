package stubs;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hosts that the SDK downloads files from (app downloads, update files): a small
 * HTTP file server on 127.0.0.1, on a free port, that serves GET /files/NAME from one folder. It
 * honours "Range: bytes=FROM-" and "bytes=FROM-TO" with 206 and Content-Range, so that an
 * interrupted download resumes. Under /gate/NAME it first acts as a download gateway: a request
 * without its cookie gets 302 back to the same address with a Set-Cookie, the one with it gets the
 * file. Other stand-ins add their own paths to {@link #http}.
 */
public class FileServer {
    private static final String COOKIE = "files=granted";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public final HttpServer http;
    /** The /files/ path, where a test may add a filter. */
    public final HttpContext files;
    private final File folder;

    public FileServer(File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "FileServer");
            thread.setDaemon(true);
            return thread;
        }));
        files = http.createContext("/files/", this::serve);
        http.createContext("/gate/", exchange -> {
            if (COOKIE.equals(exchange.getRequestHeaders().getFirst("Cookie"))) {
                serve(exchange);
                return;
            }
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE);
            exchange.getResponseHeaders().add("Location", exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        http.start();
    }

    /** The address of a path on this server, e.g. url("/files/a.apk"). */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length()));
        if (!file.isFile() || !file.getParentFile().getCanonicalFile().equals(folder.getCanonicalFile())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = RANGE.matcher(range == null ? "" : range);
        boolean partial = m.matches();
        if (partial) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        exchange.sendResponseHeaders(partial ? 206 : 200, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) != -1; count -= n) {
                out.write(buffer, 0, n);
            }
        }
    }
}
