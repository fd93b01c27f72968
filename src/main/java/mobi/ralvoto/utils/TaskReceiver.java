package mobi.ralvoto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.ralvoto.checker.AlarmScheduler;
import mobi.ralvoto.util.ReminderPrefs;

/**
 * Starts {@link TaskService} when a broadcast arrives.
 */
public class TaskReceiver extends BroadcastReceiver {

    /**
     * Installs the daily alarm first if none is recorded. It then starts TaskService with
     * start_by_manual false, so the once-a-day skip rule applies.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ReminderPrefs.isDailyAlarmSet()) {
            // Schedule the daily alarm if it is not set yet.
            AlarmScheduler.installDailyAlarm2(context);
        }
        Intent newIntent = new Intent(context, TaskService.class);
        newIntent.putExtra("start_by_manual", false);
        context.startService(newIntent);
    }
}
