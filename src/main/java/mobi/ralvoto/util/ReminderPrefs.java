package mobi.ralvoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Date;

import mobi.ralvoto.licence.AltLicenceParser;
import mobi.ralvoto.licence.LicenceListener;
import mobi.ralvoto.licence.LicenceParser;
import mobi.ralvoto.utils.AlarmPrefs;

/**
 * The licence check's state, kept on the device: the licence server's last answer and its
 * reminders (which reset() forgets), the checks, retries and alarms, and the flags in
 * {@link AlarmPrefs}. The members without a context use the one that the last call gave.
 */
public final class ReminderPrefs {

	private static final int RETRY_TIMES = 2;
	private static final long REMIND_INTERVAL = 24 * 60 * 60 * 1000L;

	private static Context appContext = null;

	private static Context keep(Context context) {
		appContext = context.getApplicationContext();
		return appContext;
	}

	/** The last answer and its reminders. */
	private static SharedPreferences event() {
		return appContext.getSharedPreferences("reminder_event", 0);
	}

	/** The checks, retries and alarms. */
	private static SharedPreferences check() {
		return appContext.getSharedPreferences("reminder_check", 0);
	}

	public static LicenceListener createListener(Context context, boolean startByManual) {
		keep(context);
		LicenceListener listener;
		if (startByManual) {
			// The user is there: retries and popups.
			AlarmPrefs.setEnabled(appContext, "user_checked", true);
			listener = new AltLicenceParser();
		} else {
			listener = new LicenceParser();
		}
		listener.attach(context);
		return listener;
	}

	static void markChecked(Context context, String result) {
		keep(context);
		check().edit().putString("last_result", result)
				.putLong("last_check", System.currentTimeMillis()).commit();
	}

	public static String getLastResult() {
		return check().getString("last_result", null);
	}

	public static Date getLastAlarmDate() {
		return new Date(check().getLong("last_check", 0));
	}

	/** Keeps when the next scheduled check is due, and whether the daily alarm is set. */
	public static void markAlarm(Context context, long triggerAt, boolean daily) {
		keep(context);
		check().edit().putLong("next_check", triggerAt).commit();
		if (daily) {
			AlarmPrefs.setEnabled(appContext, "daily_alarm", true);
		}
	}

	public static Date getDailyCheckDate() {
		return new Date(check().getLong("next_check", 0));
	}

	public static boolean isDailyAlarmSet() {
		return appContext != null && AlarmPrefs.isEnabled(appContext, "daily_alarm");
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static void setEvent(ReminderEvent event) {
		event().edit().putString("status", event.status).putString("upgradeUrl", event.upgradeUrl)
				.putString("installUrl", event.installUrl).putLong("expiry", event.expiry).commit();
	}

	public static void reset() {
		event().edit().clear().commit();
	}

	public static boolean isReminderEnabled() {
		return event().contains("status");
	}

	public static boolean isLicenceValid(Context context) {
		keep(context);
		return event().getString("status", "").startsWith("valid");
	}

	public static Date getExpiryDate() {
		return new Date(event().getLong("expiry", 0));
	}

	public static String getStoreUrl() {
		return event().getString("upgradeUrl", null);
	}

	public static String getUpdateUrl() {
		return event().getString("installUrl", null);
	}

	/** 2: the licence has expired; 1: time to ask for a rating; 0: nothing to show. */
	public static int getReminderState() {
		if (getExpiryDate().before(getNowDate())) {
			return 2;
		}
		if (!AlarmPrefs.isEnabled(appContext, "rate_popup") && !isDialogShown()) {
			return 1;
		}
		return 0;
	}

	public static void markRatePopupShown(Context context) {
		AlarmPrefs.setEnabled(keep(context), "rate_popup", true);
	}

	public static boolean hasUserChecked() {
		return AlarmPrefs.isEnabled(appContext, "user_checked");
	}

	public static void setAllowed(Context context, boolean allowed) {
		AlarmPrefs.setEnabled(keep(context), "allowed", allowed);
	}

	public static boolean isEnabled(Context context) {
		return AlarmPrefs.isEnabled(keep(context), "allowed");
	}

	/** Set by a valid licence, cleared by the switch to free. */
	public static void setPro(Context context, boolean pro) {
		AlarmPrefs.setEnabled(keep(context), "pro", pro);
	}

	public static boolean isPro(Context context) {
		return AlarmPrefs.isEnabled(keep(context), "pro");
	}

	/** The reminder's dialog has been shown for now: the next reminder lies ahead. */
	public static boolean isDialogShown() {
		return getNowDate().before(new Date(event().getLong("next_reminder", 0)));
	}

	public static void scheduleNextReminder(Context context) {
		keep(context);
		event().edit().putLong("next_reminder", System.currentTimeMillis() + REMIND_INTERVAL).commit();
	}

	/** The next reminder when the licence ends. */
	public static void scheduleNextCheck(Context context) {
		keep(context);
		event().edit().putLong("next_reminder", event().getLong("expiry", 0)).commit();
	}

	public static boolean shouldRemind(Context context) {
		keep(context);
		return System.currentTimeMillis() - event().getLong("reminded_at", 0) >= REMIND_INTERVAL;
	}

	public static void markReminded(Context context) {
		keep(context);
		event().edit().putLong("reminded_at", System.currentTimeMillis()).commit();
	}

	/** The app's version. */
	public static int getVersion() {
		try {
			return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The version whose expiry was last handled. */
	public static void saveVersion(int version) {
		check().edit().putInt("version", version).commit();
	}

	/** A check by hand has shown the expired dialog for the saved version. */
	public static void setCachedVersion(Context context, boolean cached) {
		AlarmPrefs.setEnabled(keep(context), "cached_version", cached);
	}

	/** Until a check by hand has shown it for this version of the app. */
	public static boolean shouldShowExpiredDialog(Context context) {
		return !AlarmPrefs.isEnabled(keep(context), "cached_version")
				|| check().getInt("version", 0) != getVersion();
	}

	public static int getRetryCount() {
		return check().getInt("retry", RETRY_TIMES);
	}

	public static void countRetry() {
		check().edit().putInt("retry", getRetryCount() - 1).commit();
	}

	public static void clearRetryCount(Context context) {
		keep(context);
		check().edit().putInt("retry", RETRY_TIMES).commit();
	}

	/** After the popup, the retries start again. */
	public static void markRetryPopupShown() {
		clearRetryCount(appContext);
	}

	public static Resources getResources(Context context) {
		return keep(context).getResources();
	}

	public static String getAppLabel(Context context) {
		keep(context);
		return appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
	}

	public static String getProductKey(Context context) {
		return getMetaData(context, "RALVOTO_PRODUCT_KEY");
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, "RALVOTO_CHANNEL");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo appInfo = keep(context).getPackageManager().getApplicationInfo(
					appContext.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData == null ? null : appInfo.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
