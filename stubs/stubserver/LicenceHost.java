/*
 * Stand-in for the licence server licence.example: answers every check as not licensed.
 * A product key with an entry in its folder (<key>.properties: the kind of check its client
 * runs and the pages its dialogs open) is answered "invalid" with them, any other key
 * "unknown"; the client, the date and the rest of the request change nothing, and no
 * answer is ever "valid".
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
import java.util.Properties;

final class LicenceHost implements HttpHandler {

    private final File folder;

    LicenceHost(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = StubServer.query(exchange).get("productKey");
        File file = new File(folder, key + ".properties");
        boolean known = key != null && key.matches("[\\w.-]+") && file.isFile();
        Properties product = new Properties();
        if (known) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                product.load(in);
            }
        }
        // "status" comes last, so that nothing written before it can stand in its place.
        String answer = "{\"type\":" + Integer.parseInt(product.getProperty("type", "0").trim())
                + ",\"upgradeUrl\":\"" + url(product, "upgradeUrl")
                + "\",\"installUrl\":\"" + url(product, "installUrl")
                + "\",\"status\":\"" + (known ? "invalid" : "unknown") + "\"}";
        StubServer.send(exchange, 200, "application/json", answer);
    }

    private static String url(Properties product, String name) {
        return product.getProperty(name, "").replace("\\", "%5C").replace("\"", "%22");
    }
}
