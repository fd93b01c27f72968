/*
 * Stand-in for the guide server guide.example: answers fetch_guide.php?packName=..&locale=..
 * with the guide of that package from its data file (guides.json), each app named there
 * filled in from the file's "apps"; status "error" for a package that has no guide.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GuideHost implements HttpHandler {

    private final File data;

    GuideHost(File data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/fetch_guide.php")) {
            StubServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = StubServer.query(exchange);
        try {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
            JSONObject apps = file.getJSONObject("apps");
            JSONObject guide = file.getJSONObject("guides").optJSONObject(String.valueOf(query.get("packName")));
            JSONObject answer = new JSONObject();
            if (guide == null) {
                answer.put("status", "error");
            } else {
                answer.put("status", "ok");
                answer.put("url_full_guide", guide.getString("url_full_guide"));
                JSONObject out = new JSONObject();
                out.put("version", guide.getInt("version"));
                out.put("locale", String.valueOf(query.get("locale")));
                out.put("style", guide.getString("style"));
                out.put("curr_app", app(apps, guide.getString("curr_app")));
                for (String list : new String[] {"dependencies", "options"}) {
                    JSONArray names = guide.getJSONArray(list);
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < names.length(); i++) {
                        items.put(app(apps, names.getString(i)));
                    }
                    out.put(list, items);
                }
                answer.put("guide", out);
            }
            StubServer.send(exchange, 200, "application/json", answer.toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static JSONObject app(JSONObject apps, String packName) throws JSONException {
        JSONObject app = new JSONObject(apps.getJSONObject(packName).toString());
        app.put("packName", packName);
        return app;
    }
}
