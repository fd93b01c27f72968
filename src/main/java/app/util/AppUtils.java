/*
 * Static helpers that talk to the update server and the market. They read the shipping channel
 * from manifest meta-data, ask the server whether a newer version exists, and open the market
 * page. checkUpdate blocks on network I/O, so it belongs off the main thread. It returns an empty
 * map whenever anything goes wrong, so callers must treat a missing key as no answer.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mobi.ralvoto.util.DeviceInfo;

import org.json.JSONObject;
import org.ralvoto.analytics.UpdateChecker;

public final class AppUtils {

    /** The channel the app was shipped through: the manifest's RALVOTO_CHANNEL meta-data. */
    public static String getChannel(Context context) {
        try {
            // When the manifest has no meta-data at all, metaData is null; the resulting exception
            // lands in the catch and yields "Unknown", just as a missing key does.
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                             PackageManager.GET_META_DATA).metaData.get("RALVOTO_CHANNEL");
            if (channel != null) {
                return channel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned both for a missing key and for any failure while reading the manifest.
        return "Unknown";
    }

    /** Asks the update server about this app's version: isUpdateFlag ("1" newer, "0" none), apk_url, ver_change. */
    public static Map checkUpdate(Context context, String channel) {
        Map map = new HashMap();
        try {
            // Only channelID is URL-encoded; the package name and versionCode go into the query as
            // they are.
            String address = UpdateChecker.serverUrl + "action=update"
                             + "&packName=" + context.getPackageName()
                             + "&versionCode=" + context.getPackageManager()
                             .getPackageInfo(context.getPackageName(), 0).versionCode
                             + "&clientID=" + DeviceInfo.getClientId(context)
                             + "&channelID=" + URLEncoder.encode(channel, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    // Lines are joined without their line breaks, which JSON tolerates because a
                    // break can only separate tokens.
                    String json = "";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        json += line;
                    }
                    JSONObject result = new JSONObject(json);
                    for (Iterator keys = result.keys(); keys.hasNext(); ) {
                        String key = (String) keys.next();
                        // getString turns non-string JSON values into text, so a numeric
                        // isUpdateFlag of 1 is stored as "1".
                        map.put(key, result.getString(key));
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty on a non-200 status or on any failure, such as malformed JSON or an unreachable
        // server.
        return map;
    }

    /** Opens the app's page in the market, where the user can rate it. */
    public static void openCommunity(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start an activity from a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
