package mobi.ralvoto.checker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import mobi.ralvoto.util.ReminderPrefs;
import mobi.ralvoto.utils.TaskReceiver;

/**
 * The alarms whose broadcast reaches {@link TaskReceiver}: the daily check, and the short
 * one that checks again while the licence is not valid or the last check failed.
 */
public final class AlarmScheduler {

	public static void installDailyAlarm2(Context context) {
		install(context, 0, AlarmManager.INTERVAL_DAY, true);
	}

	public static void installValidCheckerAlarm2(Context context) {
		install(context, 1, AlarmManager.INTERVAL_HOUR, false);
	}

	private static void install(Context context, int requestCode, long interval, boolean daily) {
		long triggerAt = System.currentTimeMillis() + interval;
		PendingIntent operation = PendingIntent.getBroadcast(context, requestCode,
				new Intent(context, TaskReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (daily) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, operation);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation);
		}
		ReminderPrefs.markAlarm(context, triggerAt, daily);
	}
}
