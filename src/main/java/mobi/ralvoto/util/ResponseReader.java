/*
 * Sends a GET query with the product key, channel id, an encoded client id and today's date, reads
 * the body as one JSON object, and copies its fields into a ReminderEvent. Every outcome is
 * recorded through markChecked: the status on code 200, otherwise "error".
 */
package mobi.ralvoto.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks the licence server whether this client may use the product.
 */
public final class ResponseReader {

	private static final String CHECK_URL = "http://licence.example/check.php";

	public static ReminderEvent fetch(Context context, String productKey, String channelId) {
		ReminderEvent event = new ReminderEvent();
		try {
			String clientId = DeviceInfo.encryptClientInfo(DeviceInfo.getClientId(context), productKey);
			// Each value is URL-encoded as UTF-8; a null channelId makes URLEncoder throw, which
			// ends as code 3.
			String address = CHECK_URL + "?productKey=" + URLEncoder.encode(productKey, "UTF-8")
					+ "&channelID=" + URLEncoder.encode(channelId, "UTF-8")
					+ "&clientID=" + URLEncoder.encode(clientId, "UTF-8")
					+ "&date=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder text = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					text.append(line);
				}
				JSONObject json = new JSONObject(text.toString());
				event.type = json.optInt("type");
				// Status is required: when it is missing, getString throws and the result is code
				// 1 even after HTTP 200. Missing optional fields leave type 0, the URLs null and
				// expiry 0.
				event.status = json.getString("status");
				event.upgradeUrl = json.optString("upgradeUrl", null);
				event.installUrl = json.optString("installUrl", null);
				event.expiry = json.optLong("expiry");
				event.code = 200;
			} else {
				// Any HTTP status other than 200, such as 404 or 500, gives code 3.
				event.code = 3;
			}
			conn.disconnect();
		} catch (JSONException e) {
			event.code = 1;
		} catch (SocketTimeoutException e) {
			event.code = 2;
		} catch (Exception e) {
			Log.w("ResponseReader", "check failed: " + e);
			event.code = 3;
		}
		ReminderPrefs.markChecked(context, event.code == 200 ? event.status : "error");
		return event;
	}
}
