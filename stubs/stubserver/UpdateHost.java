/*
 * Stand-in for the update server update.example (index.php/tools/apps.php).
 * "action=update": compares the versionCode asked about with the one in <packName>.properties
 * under its folder and answers isUpdateFlag ("1" newer, "0" none), apk_url and ver_change as JSON.
 * "action=data" and "action=shortcut" (POST): takes the user data uploads, kept in received.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class UpdateHost implements HttpHandler {

    /** The uploads taken, "kind body" each, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final File folder;

    UpdateHost(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String action = String.valueOf(query.get("action"));
        if ("POST".equals(exchange.getRequestMethod()) && (action.equals("data") || action.equals("shortcut"))) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(action + " " + body);
            System.out.println("> update.example took " + action + ": " + body);
            StubServer.send(exchange, 200, "text/plain", "ok");
            return;
        }
        File file = new File(folder, new File(String.valueOf(query.get("packName"))).getName() + ".properties");
        if (!action.equals("update") || !file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Properties app = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            app.load(in);
        }
        boolean newer = Integer.parseInt(app.getProperty("versionCode")) > Integer.parseInt(query.get("versionCode"));
        StubServer.send(exchange, 200, "application/json", newer
                ? "{\"isUpdateFlag\":\"1\",\"apk_url\":" + quote(app.getProperty("apk_url"))
                        + ",\"ver_change\":" + quote(app.getProperty("ver_change")) + "}"
                : "{\"isUpdateFlag\":\"0\"}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
