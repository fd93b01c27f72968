/*
 * Requests guide configuration from a fixed HTTPS endpoint and returns the response body as a
 * string, or null on failure. fetchGuideInfo first installs a custom SSL socket factory as the
 * process-wide HTTPS default. It then builds a query from the package name, an MD5 of the Wi-Fi
 * MAC address, the default locale and a channel value read from manifest meta-data. The helpers
 * fall back instead of throwing: a missing MAC gives a null client ID, and any failure reading
 * meta-data gives "Unknown".
 */
package mobi.ralvoto.guide.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * 从服务器获取引导配置信息
 */
public final class GuideInfoFetcher {

	/**
	 * Lines are joined without their separators, so a multi-line body comes back as one line. A
	 * read failure returns whatever was read so far, possibly an empty string.
	 */
	private static String recvJson(HttpURLConnection conn) {
		String json = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				json += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取当前应用的Guide信息。
	 * 
	 * @param context
	 *            上下文。
	 * @return 返回服务器获取的Guide信息。如果返回空表示请求列表错误。
	 */
	public static String fetchGuideInfo(Context context) {
		try {
			// Replaces the default factory for every later HttpsURLConnection in the process, not
			// just this request. If it throws, the exception is logged and the request still
			// proceeds.
			HttpsURLConnection.setDefaultSSLSocketFactory(new GuideSSLSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// 取当前客户的包名
			String pkgName = context.getPackageName();
			// 取当前客户的唯一ID
			String clientID = getClientID(context);
			// 区域+语言地区
			Locale locale = Locale.getDefault();
			// English in the US yields "en_US"; a locale with an empty country gives "en_".
			String localeName = locale.getLanguage() + "_" + locale.getCountry();

			// Values are appended as they are, so a null client ID is sent as the literal text
			// null.
			String address = "https://guide.example/index.php/tools/fetch_guide.php?" 
					+ "packName="+pkgName
					+ "&locale="  + localeName 
					+ "&clientID=" + clientID
					+ "&channelID=" + getChannelId(context);

			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connecting and reading each wait at most 15 seconds before a SocketTimeoutException,
			// which is caught below.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			// Any status other than 200 falls through to return null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String result = recvJson(conn);
				conn.disconnect();
				return result;
			}
			conn.disconnect();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getClientID(Context context) {
		String id = null;
		if (null != context) {
			String macID = getMacID(context);
			if (null != macID) {
				id = getMD5(macID);
			} else {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	private static String getMacID(Context context) {
		String macSerial = null;
		if (null != context) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// The MAC may come back null, which getClientID turns into a null ID.
			macSerial = wifiManager.getConnectionInfo().getMacAddress();
		}
		return macSerial;
	}

	private static String getMD5(String info) {
		String retStr = null;
		if (info.length() >= 0) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset.
				byte[] digestArray = md5.digest(info.getBytes());
				retStr = "";
				for (int i = 0; i < digestArray.length; i++) {
					// Masking with 0xFF turns a signed byte into 0 to 255, and single hex digits
					// get a leading zero. Byte -1 becomes "ff" and byte 10 becomes "0a", so the
					// 16-byte digest gives 32 characters.
					int r = 0xFF & digestArray[i];
					String res = Integer.toHexString(r);
					if (res.length() == 1) {
						retStr += "0" + res;
					} else {
						retStr += res;
					}
				}
			} catch (Exception e) {
				retStr = null;
			}
		}
		return retStr;
	}

	private static String getChannelId(Context pContext) {
		String channelID = null;
		try {
			ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// The meta-data value may be of any type; toString turns an integer 5 into "5".
				Object channel = appInfo.metaData.get("RALVOTO_CHANNEL");
				if (channel != null) {
					channelID = channel.toString();
				}
				if (channelID == null) {
					channelID = "Unknown";
				}
			} else {
				channelID = "Unknown";
			}
		} catch (Exception e) {
			e.printStackTrace();
			channelID = "Unknown";
		}
		return channelID;
	}

}
