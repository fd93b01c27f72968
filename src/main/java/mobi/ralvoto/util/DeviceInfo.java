/*
 * Gathers device identifiers and environment strings, and derives a persistent client ID from
 * them. getClientId first asks a ClientIdStore for a stored ID. If none is found, it locks the ID
 * file and takes the Wi-Fi MAC address, falling back to the IMEI and then the Android ID. It
 * hashes that value with MD5 to 32 hex characters and writes it through the store. Other helpers
 * give HMAC-MD5 hex, an XOR-and-Base64 encoding of client info with a random per-call prefix, and
 * subscriber ID, time-zone, locale and OS version text.
 */
package mobi.ralvoto.util;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceInfo {
    /**
     * Content URI constant; no method here reads it.
     */
    public static final Uri USER_INFO_URI = Uri.parse("content://mobi.ralvoto.launcher/userinfo");

    /**
     * Public and mutable; each entry is compiled as a case-insensitive regular expression and
     * searched for anywhere in a MAC address.
     */
    public static String[] ignoredMacPatterns = {"", ""};

	/**
	 * Returns true at the first pattern that finds a match; every pattern is recompiled on each
	 * call.
	 */
	private static boolean matchesIgnoredPattern(String macAddress) {
		boolean ret = false;
		for (String p : ignoredMacPatterns) {
			if (Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(macAddress).find()) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public static  String getClientId(Context context) {
		if(null == context) return null;
		String id ="";
		String clientID = "";
		String androidID = getAndroidId(context);
		if (TextUtils.isEmpty(androidID)) {
			clientID = String.valueOf("ralvoto".hashCode());
		}
        // A new store is built on every call, but its static cache lets later calls skip the file
        // read.
        ClientIdStore clientIDStore = new ClientIdStore(context);
		id = clientIDStore.readClientId();  
        Log.i("","read id from db id = " + id);
        if (null == id ||"".equals(id)) {
        	Log.d("","id not exist! " + id );
        	
        	// Locking comes before writeClientId, which writes only through the stream lockIdFile
        	// opens.
        	clientIDStore.lockIdFile();
        	
        	String mac_address = getMacAddress3(context);
			if (mac_address == null || "".equals(mac_address) ||
					matchesIgnoredPattern(mac_address)) {
				// A MAC that is missing or matches an ignored pattern is replaced by the IMEI.
				mac_address = getImei(context);
			}
        	
	        if (null == mac_address || "".equals(mac_address)) {
				mac_address = getAndroidId(context);
	        }

	        String secret = md5Hex(mac_address);
        	// md5Hex returns null if MD5 is unavailable, and a null or empty hash yields an empty
        	// ID.
        	if (TextUtils.isEmpty(secret)) {
        		id = "";
        	} else {
				// writeClientId returns its cached value, which is the new hash unless an earlier
				// ID was cached.
				id = clientIDStore.writeClientId(secret);
				clientIDStore.unlockIdFile();
        	}
    	} else {
    		Log.d("","id exist " + id);
    	}
		return id;
	}
	
	public static  String getAndroidId(Context context) {	
        String androidId = null;
        if (context != null) {
            // "android_id" is the key of the Settings.Secure.ANDROID_ID setting.
            String s = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Concatenation always produces a String, so with a non-null context this method never
            // returns null.
            String tmpAndroidId = "" + s;
            if (tmpAndroidId != null) {
                androidId = tmpAndroidId;
            }
        }
		return androidId;
	}
	
	public static String getImei(Context context) {	
        if (context == null) return null;
        String imeiString = "";
        TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
                return imeiString;
        }
        // getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without
        // it.
        imeiString = telephonyManager.getDeviceId();
        if (null == imeiString) imeiString = "";
        return imeiString;
   }
	
	public static String getMacAddress3(Context context) {
		if (null == context) return null;
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		macAddress = info.getMacAddress();
		if (macAddress == null) macAddress = "";
		return macAddress;
	}
	/**
	 * Each digest byte becomes two lowercase hex digits, zero-padded (0x0a gives "0a"), so 16
	 * bytes give the 32 characters ClientIdStore splits off; getBytes uses the platform default
	 * charset.
	 */
	private static String md5Hex(String src) {
		String ret = null;
		if (src.length()>=0) {
			try {
				MessageDigest messageDigest = MessageDigest
						.getInstance("MD5");
				byte[] srcBytes = src.getBytes();
				messageDigest.update(srcBytes);
				byte[] resultBytes = messageDigest.digest();
				String hex = "";
				for (int i = 0; i < resultBytes.length; i++) {
					int b = 0xff & resultBytes[i];
					if (b <= 0xf) {
						hex += "0" + Integer.toHexString(b);
					} else {
						hex += Integer.toHexString(b);
					}
				}
				ret = hex;
			} catch (Exception e) {
				ret = null;
			}
		}
		return ret;
	}

    public static String hmacMd5(final String input, final String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
            mac.init(secret);

            byte[] digest = mac.doFinal(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats negative bytes as their unsigned value, so (byte) -1 becomes "ff"
                // and each byte yields exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // Reached when HmacMD5 is unavailable or the key is rejected.
        return "";
    }
	
	/**
	 * XORs each character with the MD5 hex of the key, cycling through its 32 characters, so the
	 * 33rd input character reuses key character 0.
	 */
	private static String xorEncode (String src, String key) {
		String secert_key = md5Hex(key);
		String secert_result = "";
		int j = 0;
		for (int i = 0; i < src.length(); i++) {
			if (j == secert_key.length()) {
				j = 0;
			}
			secert_result += String.valueOf((char) (secert_key.charAt(j) ^ src.charAt(i)));
			j++;
		}
		
		return secert_result;
	}
	
	public static String encryptClientInfo (String src, String key) {
		Random random = new Random();
		// The random number lies in 0 to 31999, and its MD5 hex serves as a per-call prefix
		// stream.
		String scheme = String.valueOf(random.nextInt(32000));
		String scheme_id = md5Hex(scheme);
		
		String secert_info = "";
		int j = 0;
		for (int i = 0; i < src.length(); i++) {
			String schemeChar;
			if (j == scheme_id.length()) {
				j=0;
			}
			schemeChar = String.valueOf(scheme_id.charAt(j));
			j++;
			// Each input character becomes a pair, the scheme character and then its XOR with the
			// input, so a 3-character src yields 6 characters.
			secert_info +=schemeChar + String.valueOf((char)((scheme_id.charAt(j-1))^src.charAt(i)));
		}
		
		String result = xorEncode(secert_info.toString(), key);
		// getBytes uses the default charset, so XOR results outside ASCII may encode as several
		// bytes before Base64.
		String returnInfo = Base64Encoder.encode(result.getBytes());
		
		return returnInfo;
	}

    public static String getSimSubscriberId(Context context) {
        String simCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null) {
            // Without a telephony service the literal "Unknow" is returned; otherwise a null or
            // empty ID becomes an empty string.
            simCode = "Unknow";
        } else {
            simCode = tm.getSubscriberId();
            if (null == simCode || "".equals(simCode))
                simCode = "";
        }

        return simCode;
    }
	
	public static String getTimezoneOffset() {
		int timeoffset;
		String tzoffset;
		String timezone; 
		
		Calendar calendar = Calendar.getInstance();
		// ZONE_OFFSET is the raw offset and leaves out daylight saving time.
		timeoffset = calendar.get(Calendar.ZONE_OFFSET);
				
		tzoffset = calendar.getTimeZone().getID();
		
		// Integer division truncates: 19,800,000 ms gives 5, and -18,000,000 ms gives -5,
		// producing text like "America/New_York+-5".
		timeoffset = (int)timeoffset/(60*60*1000);
		timezone =tzoffset+"+"+String.valueOf(timeoffset);
		
		return timezone;
	}
	
	public static String getLocaleTag() {
		// Three-letter ISO codes give results like "eng_USA"; with no country set, the part after
		// the underscore is empty.
		String locale = Locale.getDefault().getISO3Language()+"_"
							+Locale.getDefault().getISO3Country();
		return locale;
	}
	
	public static String getOsVersion() {
		String osversion = "Android "+ Build.VERSION.RELEASE;
		return osversion;
	}

}
