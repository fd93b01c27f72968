/*
 * Stand-in for the file server files.example: serves the files under its folder
 * with their length and byte ranges ("Range: bytes=N-"). A data file NAME.moved stands for
 * an address that has moved: NAME answers 302 to the address that the file holds.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class FileHost implements HttpHandler {

    private final File folder;

    FileHost(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        File moved = new File(file.getPath() + ".moved");
        if (!file.isFile() && moved.isFile() && moved.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            exchange.getResponseHeaders().set("Location",
                    new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8).trim());
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            StubServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (from > 0 && from >= length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : name.endsWith(".png")
                ? "image/png" : name.endsWith(".html")
                ? "text/html" : "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, Math.max(length - from, 0) == 0 ? -1 : length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
