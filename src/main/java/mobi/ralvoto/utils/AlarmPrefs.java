/*
 * Stores on/off flags in a preferences file whose file name, entry keys and stored values are all
 * hash strings built from the device's Android ID plus a fixed text. setEnabled and isEnabled must
 * therefore share the makeKey scheme to read back what was written.
 */
package mobi.ralvoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.ralvoto.util.DeviceInfo;

public final class AlarmPrefs {

    /**
     * Prefixing the Android ID makes each derived string device-specific; the result is the
     * decimal text of String.hashCode, so two different inputs can map to the same key.
     */
    public static String makeKey(final Context context, final String data) {
        final String key = DeviceInfo.getAndroidId(context) + data;
        return String.valueOf(key.hashCode());
    }

    public static boolean isEnabled(final Context context, final String key) {
        final String prefName = makeKey(context, key);
        final String defaultValue = makeKey(context, Boolean.toString(false));
        final SharedPreferences sharedPrefs = context.getSharedPreferences(
                                                  makeKey(context, "alarm"), 0);

        // A missing entry falls back to the hash of "false", so an unset flag reads as disabled.
        final String value = sharedPrefs.getString(prefName, defaultValue);
        return value.equals(makeKey(context, Boolean.toString(true)));
    }

    public static void setEnabled(final Context context, final String key, boolean flag) {
        final String prefName = makeKey(context, key);
        final String value = makeKey(context, Boolean.toString(flag));

        final SharedPreferences sharedPrefs = context.getSharedPreferences(
                                                  makeKey(context, "alarm"), 0);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putString(prefName, value);
        prefsEditor.commit();
    }
}
